// A stand-in for the material-menu library's drawable (com.balysv.materialmenu), not the real
// library, which is not served here: a small drawable that draws a menu, back arrow or close icon
// in one colour and stroke.
package com.balysv.materialmenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class MaterialMenuDrawable(context: Context, color: Int, stroke: Stroke) : Drawable() {

    /**
     * This stub has three states, while the material-menu library also has CHECK.
     */
    enum class IconState { BURGER, ARROW, X }

    enum class Stroke(val dp: Float) { THIN(2f), REGULAR(3f) }

    private val density = context.resources.displayMetrics.density
    private val size = (24 * density).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = stroke.dp * density
    }

    var iconState: IconState = IconState.BURGER
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val pad = 6 * b.width() / 24f
        val l = b.left + pad
        val r = b.right - pad
        val t = b.top + pad
        val bt = b.bottom - pad
        val cy = b.exactCenterY()
        when (iconState) {
            IconState.BURGER -> {
                canvas.drawLine(l, t, r, t, paint)
                canvas.drawLine(l, cy, r, cy, paint)
                canvas.drawLine(l, bt, r, bt, paint)
            }
            IconState.ARROW -> {
                val head = (bt - t) / 2
                canvas.drawLine(l, cy, r, cy, paint)
                canvas.drawLine(l, cy, l + head, cy - head, paint)
                canvas.drawLine(l, cy, l + head, cy + head, paint)
            }
            IconState.X -> {
                canvas.drawLine(l, t, r, bt, paint)
                canvas.drawLine(l, bt, r, t, paint)
            }
        }
    }

    override fun getIntrinsicWidth() = size

    override fun getIntrinsicHeight() = size

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
