/*
 * View contract for a refreshable People2 list with an empty state.
 */
package unnamed

interface ContentListView : BaseView, TextDisplay {

    fun showItems(items: List<People2>?);

    fun setRefreshing(refreshing: Boolean);

    fun setEmptyState(show: Boolean);
}
