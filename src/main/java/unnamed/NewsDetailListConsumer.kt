package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerDataController

class NewsDetailListConsumer<T>(val mController: NewsDetailPagerDataController?) : Consumer<List<NewsItem>> {

    override fun accept(data: List<NewsItem>) {
        (mController!!.articleListView as ArticleListView2?)!!.showItems(data)
        // The earlier non-null assertion covers mController here; the pager opens at position.
        mController.articleListView.scrollToPosition(mController.position)
    }
}
