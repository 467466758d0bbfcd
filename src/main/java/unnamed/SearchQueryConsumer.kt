/*
 * Forwards each typed search query to the view model.
 */
package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.news.search.SearchNewsDataController

/**
 * Consumer of search query
 */
class SearchQueryConsumer(private val controller: SearchNewsDataController) :
    Consumer<Any?> {

    /**
     * The query must be a CharSequence or the cast throws; hasQuery is set true for any non-empty
     * text.
     */
    override fun accept(query: Any?) {
        val value = query as CharSequence
        controller.viewModel.onQueryChanged(value)
        controller.viewModel.reset()
        controller.viewModel.setHasQuery(value.length > 0)
    }
}
