package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.response.ApiDetailResponse
import com.telsanex.gala.fr.R

/**
 * Stores the article the slideshow's model asked the content API for, which the model then shows
 * from the news cache; an answer without the article is reported as a message.
 */
class ArticleLoadConsumer(private val viewModel: ArticleViewModel) : Consumer<Response<ApiDetailResponse<ArticleDetail>>> {

    override fun accept(response: Response<ApiDetailResponse<ArticleDetail>>) {
        val article = response.takeIf { it.isSuccessful }?.body()?.data?.item
        if (article == null) {
            viewModel.eventLiveData.value = R.string.slideshow_loading_error
            return
        }
        viewModel.disposables.add(viewModel.newsDataSource.saveArticleDetail(article)
            .subscribeOn(viewModel.schedulers.io)
            .subscribe({}, LogErrorConsumer))
    }
}
