package unnamed

import tv.zenbetix.people.ui.news.detail.BaseNewsDetailDataController

class NewsPicturesConsumer<T>(@JvmField val controller: BaseNewsDetailDataController) : pe {
    override fun a(o: Any?) {
        // Unchecked cast: null or a non-list throws here, and element types are not checked.
        val pictures: List<NewsPicture> = o as List<NewsPicture>
        controller.newsListView.showNewsItems(pictures)
    }
}
