package tv.zenbetix.people.ui.news.search

import android.view.View
import androidx.core.app.SharedElementCallback

/**
 * Once the search icon has moved into place, opens the search view for typing.
 */
class SearchSharedElementCallback(private val holder: SearchNewsViewHolder) : SharedElementCallback() {
    override fun onSharedElementEnd(names: MutableList<String>?, elements: MutableList<View>?, snapshots: MutableList<View>?) {
        holder.searchView.isIconified = false
        holder.searchView.requestFocus()
    }
}
