package unnamed

import tv.zenbetix.people.ui.news.detail.NewsDetailDataController

class NewsDetailObserver(val controller: NewsDetailDataController) : ValueObserver<List<*>> {
    /**
     * Fails with a cast exception when controller.view is not a NewsListView.
     */
    override fun onChanged(news: List<*>?) {
        (controller.view as NewsListView).showPeopleList(news as List<SlideshowItem>)
    }
}
