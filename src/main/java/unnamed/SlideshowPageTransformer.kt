package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.viewpager2.widget.ViewPager2

/**
 * Pages a slideshow: the picture ([imageId]) of a page moving out shrinks towards [scale] and
 * drifts against the swipe, while the page itself slides as usual.
 */
class SlideshowPageTransformer(@IdRes private val imageId: Int) : ViewPager2.PageTransformer {
    var scale: Float = 1f

    override fun transformPage(page: View, position: Float) {
        val image = page.findViewById<View>(imageId) ?: return
        val offset = position.coerceIn(-1f, 1f)
        val s = 1f - (1f - scale) * Math.abs(offset)
        image.scaleX = s
        image.scaleY = s
        image.translationX = -offset * page.width / 2f
    }
}
