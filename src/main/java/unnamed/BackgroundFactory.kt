package unnamed

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity

/**
 * Scrims: a colour that fades out from one edge, so text over a picture stays readable.
 */
object BackgroundFactory {

    /**
     * A gradient of [color] from the edge [gravity] names (TOP, BOTTOM, LEFT or RIGHT) to
     * transparent at the other, its alpha eased along [stops] stops.
     */
    fun create(color: Int, stops: Int, gravity: Int): Drawable {
        val count = stops.coerceAtLeast(2)
        val paintDrawable = PaintDrawable()
        paintDrawable.shape = RectShape()
        val colors = IntArray(count)
        val alpha = Color.alpha(color)
        for (i in 0 until count) {
            val opacity = Math.pow(1.0 - i * 1.0 / (count - 1), 3.0).toFloat()
            colors[i] = Color.argb((alpha * opacity).toInt(), Color.red(color), Color.green(color), Color.blue(color))
        }
        val vertical = gravity and Gravity.VERTICAL_GRAVITY_MASK
        val horizontal = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        val x0 = if (horizontal == Gravity.RIGHT) 1f else 0f
        val x1 = if (horizontal == Gravity.LEFT) 1f else 0f
        val y0 = if (vertical == Gravity.BOTTOM) 1f else 0f
        val y1 = if (vertical == Gravity.TOP) 1f else 0f
        paintDrawable.shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader =
                LinearGradient(width * x0, height * y0, width * x1, height * y1, colors, null, Shader.TileMode.CLAMP)
        }
        return paintDrawable
    }
}
