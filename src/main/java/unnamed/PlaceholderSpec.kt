package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** The picture shown while an image loads: an icon on a plain colour. */
class PlaceholderSpec(
    private val context: Context,
    @ColorRes private val colorRes: Int,
    @DrawableRes private val iconRes: Int
) {
    /** The placeholder, its icon centred at its own size whatever the view's size. */
    fun holderScaleType(): Drawable {
        val background = ColorDrawable(ColorResources.getColor(context, colorRes))
        val icon = AppCompatResources.getDrawable(context, iconRes) ?: return background
        return LayerDrawable(arrayOf(background, icon)).apply { setLayerGravity(1, Gravity.CENTER) }
    }
}
