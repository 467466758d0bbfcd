package unnamed

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.annotation.ColorInt

/**
 * The scrim drawn behind a toolbar over a picture: [color] at the [gravity] side fading out, in
 * [steps] stops eased so that the fade shows no band.
 */
object ToolbarShadow {
    @JvmStatic
    fun create(@ColorInt color: Int, steps: Int, gravity: Int): Drawable {
        val count = steps.coerceAtLeast(2)
        val colors = IntArray(count) { i ->
            val f = 1f - i / (count - 1f)
            Color.argb((Color.alpha(color) * f * f * f).toInt(), Color.red(color), Color.green(color), Color.blue(color))
        }
        val orientation = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> GradientDrawable.Orientation.BOTTOM_TOP
            else -> GradientDrawable.Orientation.TOP_BOTTOM
        }
        return GradientDrawable(orientation, colors)
    }
}
