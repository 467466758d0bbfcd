/*
 * Fills its bounds with two colours split at the vertical midpoint, each scaled by the alpha set
 * from outside.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A background in the theme colour: the top half in [topColor], the rest in [bottomColor];
 * [setThemeColor] paints both in the new colour.
 */
class ThemeColorDrawable(private var topColor: Int, private var bottomColor: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Kept apart from the paint, since each colour set in draw resets the paint's alpha.
     */
    private var drawAlpha = 255

    fun setThemeColor(color: Int) {
        topColor = color
        bottomColor = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // A float midpoint: bounds from 0 to 101 split at 50.5.
        val middle = bounds.top + bounds.height() / 2f
        paint.color = topColor
        // paint.alpha here is the alpha of topColor just set, so colour alpha and drawable alpha
        // multiply: 128 and 128 give 64.
        paint.alpha = paint.alpha * drawAlpha / 255
        canvas.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), middle, paint)
        paint.color = bottomColor
        paint.alpha = paint.alpha * drawAlpha / 255
        canvas.drawRect(bounds.left.toFloat(), middle, bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
