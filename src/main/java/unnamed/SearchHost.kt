/*
 * Extends BaseView with a search query, SearchView binding and visibility-height updates.
 */
package unnamed

import androidx.appcompat.widget.SearchView

interface SearchHost : BaseView {
    fun getSearchQuery(): String?
    fun bindSearchView(searchView: SearchView)
    fun updateSearchState(visible: Boolean, height: Int)
}
