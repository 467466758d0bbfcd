package unnamed

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/** Colour arithmetic for the screens' theme colours. */
object ColorMath {
    @JvmStatic
    fun constrain(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    /** The colour [ratio] of the way from [from] to [to], in ARGB. */
    @JvmStatic
    @ColorInt
    fun blend(@ColorInt from: Int, @ColorInt to: Int, ratio: Float): Int = ColorUtils.blendARGB(from, to, ratio)

    /** The colour with its brightness (HSV value) times [factor]: 0.8 gives a darker shade. */
    @JvmStatic
    @ColorInt
    fun darken(@ColorInt color: Int, factor: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = constrain(hsv[2] * factor, 0f, 1f)
        return Color.HSVToColor(Color.alpha(color), hsv)
    }

    /** Whether [other] stays readable on [color]: a contrast ratio of at least 3 to 1. */
    @JvmStatic
    fun contrastsWith(@ColorInt color: Int, @ColorInt other: Int): Boolean =
        ColorUtils.calculateContrast(other, ColorUtils.setAlphaComponent(color, 255)) >= 3.0
}
