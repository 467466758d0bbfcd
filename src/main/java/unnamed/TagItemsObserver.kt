package unnamed

import tv.zenbetix.people.ui.tag.NewsOfTagListDataController

/**
 * Hands the tag's news, as stored, to its list.
 */
class TagItemsObserver(private val controller: NewsOfTagListDataController) : ValueObserver<List<NewsItem>> {
    override fun onChanged(items: List<NewsItem>?) {
        controller.view?.showItems(items ?: emptyList())
    }
}
