/*
 * Contract for loading an image from a URL into an ImageView.
 */
package unnamed

import android.widget.ImageView

interface ImageLoader2 {
    fun loadInto(url: String?, imageView: ImageView?)
}
