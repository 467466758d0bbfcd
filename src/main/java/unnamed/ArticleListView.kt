/*
 * View contract for an article list: it receives items and a flag state.
 */
package unnamed

interface ArticleListView : BaseView {
    fun setItems(items: List<NewsItem>)
    fun onFlagChanged(flagged: Boolean)
}
