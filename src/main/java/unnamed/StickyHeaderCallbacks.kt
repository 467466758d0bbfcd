/*
 * Contract supplying a header id and a header offset for each adapter position, plus top and
 * bottom bounds for sticky headers.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

interface StickyHeaderCallbacks {

    fun getHeaderId(recyclerView: RecyclerView, currentChild: View, adapterPosition: Int): Int

    fun getHeaderOffset(recyclerView: RecyclerView, header: View, adapterPosition: Int): Int

    fun getStickyTop(): Int

    fun getStickyBottom(): Int
}
