package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the images of native ads with Glide.
 */
object AdImageLoader : ImageLoader2 {
    override fun loadInto(url: String?, imageView: ImageView?) {
        if (url != null && imageView != null) {
            Glide.with(imageView).load(url).into(imageView)
        }
    }
}
