package unnamed

import io.reactivex.functions.Consumer

/**
 * Hands the stored news of a star to its view model.
 */
class NewsLoadConsumer(private val viewModel: PeopleNewsViewModel) : Consumer<List<NewsItem>> {
    override fun accept(news: List<NewsItem>) {
        viewModel.newsLiveData.value = news
    }
}
