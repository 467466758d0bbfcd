/*
 * Drawable that paints a filled background in a color resource and draws an optionally tinted
 * image resource over it. The background is a circle, a rounded rectangle or the whole canvas. The
 * constructor loads the image and keeps it when it is a BitmapDrawable or VectorDrawable. It also
 * records the image's aspect ratio and bounds and builds the constant state from a placeholder.
 * onBoundsChange recomputes the shape geometry and a scaled, centred rectangle handed to
 * adjustBounds. The three open hooks throw unless overridden, and two run during construction,
 * before subclass properties are initialized.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

open class RoundedBitmapDrawable(context: Context,
                                 colorRes: Int,
                                 drawableRes: Int,
                                 private val circle: Boolean,
                                 private val scale: Float,
                                 private val cornerRadius: Float,
                                 private val tint: Int?) : Drawable() {

    /**
     * Resolved once here, so later theme or resource changes do not affect it.
     */
    private val color: Int = ColorResources.getColor(context, colorRes)
    private var radius = 0F
    private var centerX = 0F
    private var centerY = 0F
    private var aspectRatio = 1F

    private val paint = Paint()
    /**
     * At most one of bitmapDrawable and vectorDrawable is non-null; both are null for other
     * drawable types or when loading returns null.
     */
    private val bitmapDrawable: BitmapDrawable?
    private val vectorDrawable: VectorDrawable?
    private val bounds: Rect = Rect()
    private val originalBounds: Rect?
    private val roundedBounds: RectF = RectF()
    private val constantState: Drawable.ConstantState?

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = color

        var decoded = AppCompatResources.getDrawable(context, drawableRes)

        if (tint != null) {
            // If wrap returns a wrapper rather than the drawable itself, the type checks below
            // fall through to the else branch.
            decoded = decoded?.let { DrawableCompat.wrap(it).apply { setTint(tint) } }
        }

        when (decoded) {
            is BitmapDrawable -> {
                bitmapDrawable = decoded
                vectorDrawable = null
                // Width over height, e.g. a 200x100 bitmap gives 2.0; float division turns a zero
                // height into Infinity or NaN rather than throwing.
                aspectRatio = (1f * bitmapDrawable.bitmap.width) / bitmapDrawable.bitmap.height
            }
            is VectorDrawable -> {
                bitmapDrawable = null
                vectorDrawable = decoded
                aspectRatio = (1f * vectorDrawable.intrinsicWidth) / vectorDrawable.intrinsicHeight
            }
            else -> {
                // Any other type, including null, goes to computeAspectRatio, which throws unless
                // a subclass overrides it.
                aspectRatio = computeAspectRatio(decoded)
                bitmapDrawable = null
                vectorDrawable = null
            }
        }
        // originalBounds stays null when no drawable was loaded; otherwise its copy seeds both
        // bounds and roundedBounds.
        originalBounds = decoded?.copyBounds()?.apply {
            bounds.set(this)
            roundedBounds.set(this)
        }
        // A drawable recreated from this state is the placeholder or a plain color drawable, not a
        // RoundedBitmapDrawable.
        constantState = createPlaceholder()?.constantState ?: ColorDrawable(color).constantState
    }

    // Supplied by subclasses
    open fun computeAspectRatio(decoded: Drawable?) : Float {
        throw NullPointerException()
    }

    // Supplied by subclasses
    open fun createPlaceholder() : Drawable? {
        throw NullPointerException()
    }

    // Supplied by subclasses
    open fun adjustBounds(bounds: Rect) {
        throw NullPointerException()
    }

    override fun draw(canvas: Canvas) {
        when {
            // Circle wins over cornerRadius; the image is drawn on top of the background, vector
            // first, then bitmap.
            circle -> canvas.drawCircle(centerX, centerY, radius, paint)
            cornerRadius > 0 -> canvas.drawRoundRect(roundedBounds, cornerRadius, cornerRadius, paint)
            else -> canvas.drawColor(color)
        }
        vectorDrawable?.draw(canvas)
        bitmapDrawable?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        // Alpha and color filter change only the paint for the circle or rounded rectangle, never
        // the image.
        paint.alpha = alpha
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        // A null rectangle is treated as empty, which skips the scaling step.
        if (bounds != null)
            this.bounds.set(bounds)
        else
            this.bounds.set(0, 0, 0, 0)

        // E.g. bounds 0,0,200,100 with scale 0.5 give 0,0,100,50; with original bounds 150x150 and
        // aspect ratio 2, the bottom becomes 100; centring yields 50,0,150,100.
        if (!this.bounds.isEmpty) {
            val scale = scale

            val scaledBounds = Rect((this.bounds.left * scale).toInt(),
                                    (this.bounds.top * scale).toInt(),
                                    (this.bounds.right * scale).toInt(),
                                    (this.bounds.bottom * scale).toInt())

            if (originalBounds != null) {
                // The height grows by the aspect ratio when the scaled width is below the image's
                // own width, and the width is then recomputed from the height when that height
                // exceeds the image's.
                if (originalBounds.width() > scaledBounds.width()) {
                    scaledBounds.bottom = (scaledBounds.bottom * aspectRatio).toInt()
                }
                if (scaledBounds.height() > originalBounds.height()) {
                    scaledBounds.right = (scaledBounds.height() * aspectRatio).toInt()
                }
            }

            val left = (this.bounds.width() - scaledBounds.width()) / 2
            val top = (this.bounds.height() - scaledBounds.height()) / 2
            scaledBounds.offsetTo(left, top)
            // The scaled rectangle is local and is passed only to adjustBounds, which runs on
            // every non-empty bounds change.
            adjustBounds(scaledBounds)
        }
        if (circle) {
            // Half the shorter side, e.g. 200x100 bounds give radius 50 centred at 100,50.
            radius = Math.min(this.bounds.width(), this.bounds.height()) / 2f
            centerX = this.bounds.exactCenterX()
            centerY = this.bounds.exactCenterY()
        }
        if (cornerRadius > 0) {
            // The rounded rectangle follows the full bounds, not the scaled rectangle.
            roundedBounds.set(this.bounds)
        }
        invalidateSelf()
    }

    override fun getConstantState(): Drawable.ConstantState? {
        return constantState
    }

}
