package unnamed

import io.reactivex.functions.Consumer

/** Hands each list of a section's stored news to its view model. */
class ResponseConsumer(private val viewModel: FlexibleNewsListViewModel) : Consumer<List<NewsItem>> {
    override fun accept(news: List<NewsItem>) {
        viewModel.fetchList.value = news
    }
}
