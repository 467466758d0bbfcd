package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/** How thick an [IconDrawable]'s stroke is, in dp. */
enum class IconWeight(val strokeDp: Float) { THIN(1.5f) }

/** An [IconDrawable]'s width and height, in dp. */
enum class IconSize(val dp: Int) { X(24) }

/** The close icon of the full-screen viewers' toolbars: a cross in one colour. */
class IconDrawable(context: Context, @ColorInt color: Int, weight: IconWeight) : Drawable() {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = weight.strokeDp * density
    }
    private var sizePx = (IconSize.X.dp * density).roundToInt()

    fun setSize(size: IconSize) {
        sizePx = (size.dp * density).roundToInt()
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int = sizePx

    override fun getIntrinsicHeight(): Int = sizePx

    override fun draw(canvas: Canvas) {
        // The cross fills the middle half of the icon, as the platform's 24dp icons do.
        val inset = bounds.width() / 4f
        val left = bounds.left + inset
        val top = bounds.top + inset
        val right = bounds.right - inset
        val bottom = bounds.bottom - inset
        canvas.drawLine(left, top, right, bottom, paint)
        canvas.drawLine(right, top, left, bottom, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
