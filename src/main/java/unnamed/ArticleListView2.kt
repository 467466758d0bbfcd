/*
 * Screen view contract for showing, scrolling to and removing news items.
 */
package unnamed

interface ArticleListView2 : ScreenView {
    fun showItems(articles: List<NewsItem>)
    fun scrollToPosition(position: Int)
    fun removeAt(scrollPosition: Int)
    fun hideLoading()
}
