/*
 * Draws a placeholder: the shape filled with the colour over the bounds, then the icon as a square
 * centred in them. The icon is mutated on load, so its tint and alpha stay off other users of the
 * same drawable resource.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * A picture's placeholder: a [colorRes] shape (an oval when [oval], else a rectangle with
 * [cornerRadius]) with the [iconRes] icon centred at [iconRatio] of its shorter side, tinted
 * [iconTint] when given.
 */
class ThumbnailRequestBuilder(
    context: Context,
    @ColorRes colorRes: Int,
    @DrawableRes iconRes: Int,
    private val oval: Boolean,
    private val iconRatio: Float,
    private val cornerRadius: Float,
    iconTint: Int?
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ColorResources.getColor(context, colorRes) }
    private val icon: Drawable? = AppCompatResources.getDrawable(context, iconRes)?.mutate()?.apply {
        if (iconTint != null) setColorFilter(iconTint, PorterDuff.Mode.SRC_IN)
    }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        if (oval) canvas.drawOval(rect, paint) else canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // With no icon, only the shape is drawn.
        val icon = icon ?: return
        // Bounds of 200 by 100 with iconRatio 0.5 give a 50 pixel square, 75 from the left and 25
        // from the top.
        val size = (minOf(bounds.width(), bounds.height()) * iconRatio).toInt()
        // Integer halves: an odd size puts its extra pixel on the right and bottom.
        val left = bounds.centerX() - size / 2
        val top = bounds.centerY() - size / 2
        icon.setBounds(left, top, left + size, top + size)
        icon.draw(canvas)
    }

    /**
     * Alpha reaches both the shape and the icon.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        icon?.alpha = alpha
    }

    /**
     * The filter changes the shape only; the icon keeps its tint.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
