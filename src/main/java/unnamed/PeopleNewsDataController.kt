/*
 * A paged view model for one person's news tab. The tab type selects both the page request sent
 * through loaderController and the repository stream observed at construction. Subscription work
 * runs on io, and results arrive on main. Results go to NewsLoadConsumer and errors to
 * NewsLoadErrorLogger.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData

class PeopleNewsViewModel(internal val tabType: Int, internal val peopleId: String, internal val loaderController: LoaderController,
                               internal val newsDataSource: NewsRepository, appSchedulers: AppSchedulers) : PagedViewModel<Int>(appSchedulers) {

    internal val newsLiveData = MutableLiveData<List<NewsItem>>()

    override fun createRequest(page: Int, force: Boolean): BaseRequestViewModel<*> {
        // Tab 1 requests pages flagged "has_video", tab 2 pages flagged "has_slideshow", and any
        // other tab type loads unfiltered pages.
        when (tabType) {
            1 -> return loaderController.loadPage(page, peopleId, "has_video")
            2 -> return loaderController.loadPage(page, peopleId, "has_slideshow")
            else -> {
                return loaderController.loadPage(page, peopleId)
            }
        }
    }

    init {

        // An empty peopleId means no stream is observed. Tab 2 observes people news but keeps only
        // items whose hasSlideshow is true, so a list of 5 with 2 slideshows yields 2.
        if (!TextUtils.isEmpty(peopleId)) DeviceHelper.filterIfAllowed(this,
                (when (tabType) {
                    1 -> {
                        newsDataSource.observePeopleVideos(peopleId)
                    }
                    2 -> {
                        newsDataSource.observePeopleNews(peopleId).map { news -> news.filter { it.hasSlideshow } }
                    }
                    else -> {
                        newsDataSource.observePeopleNews(peopleId)
                    }
                })
                        .subscribeOn(io).observeOn(main)
                        .subscribe(NewsLoadConsumer(this), NewsLoadErrorLogger))
    }
}
