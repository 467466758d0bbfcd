package unnamed

import tv.zenbetix.people.ui.tag.NewsOfTagListDataController

/**
 * Tells the tag's list how many articles it holds.
 */
class TagCountObserver(private val controller: NewsOfTagListDataController) : ValueObserver<Int> {
    override fun onChanged(count: Int?) {
        controller.view?.onCountChanged(count ?: 0)
    }
}
