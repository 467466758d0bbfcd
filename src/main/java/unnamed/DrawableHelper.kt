package unnamed

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** Drawables prepared for tinting. */
object DrawableHelper {
    /** A tintable copy of [drawable], so a tint does not reach the other users of its state. */
    @JvmStatic
    fun wrap(drawable: Drawable): Drawable = DrawableCompat.wrap(drawable.mutate())
}
