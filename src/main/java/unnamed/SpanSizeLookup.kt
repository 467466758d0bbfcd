/*
 * Gives full-span items all spanCount columns and every other item the fragment's getSpanCount
 * value. A null adapter counts as not full span.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager

class SpanSizeLookup(private val adapter: BaseSwipeRecyclerFragment<*>, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup(){
    override fun getSpanSize(position: Int): Int {
        return if (adapter.adapter?.isFullSpan(position) == true) spanCount else adapter.getSpanCount()
    }

}
