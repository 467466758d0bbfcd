package unnamed

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colours from resources, in the context's theme. */
object ColorResources {
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
