package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row of dots, one a page, the selected one dark.
 */
class OutbrainPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var selection = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setCount(count: Int) {
        removeAllViews()
        val size = OutbrainBinder.dpToPx(context, 8)
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        setSelection(selection.coerceAtMost(count - 1).coerceAtLeast(0))
    }

    fun setSelection(position: Int) {
        selection = position
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) DOT_SELECTED else DOT)
            }
        }
    }

    companion object {
        const val DOT = 0xFFBDBDBD.toInt()
        const val DOT_SELECTED = 0xFF424242.toInt()
    }
}
