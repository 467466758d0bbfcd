package tv.zenbetix.people.ui.news.detail

import androidx.lifecycle.LiveData

import com.telsanex.gala.fr.R

import unnamed.AdLogger
import unnamed.ModelProvider
import unnamed.NewsDetail
import unnamed.NewsDetailObserver
import unnamed.NewsListView
import unnamed.ScreenHost
import unnamed.SlideshowItem
import unnamed.Tracking
import unnamed.TrackedScreen

/**
 * Loads slideshow items on top of the base detail loading.
 */
class NewsDetailDataController(
    screenHost: ScreenHost,
    trackedScreen: TrackedScreen,
    pathOrId: String,
    refresh: Boolean,
    sourceId: Long,
    viewModelFactory: ModelProvider.Factory,
    analyticsController: Tracking,
    iNewsDetailViewPresenter: NewsListView
) : BaseNewsDetailDataController(screenHost, sourceId, pathOrId, refresh, analyticsController, trackedScreen, viewModelFactory, iNewsDetailViewPresenter) {
    private var liveNewsDetail: LiveData<List<SlideshowItem>>? = null
    protected val isMobile = !context.resources.getBoolean(R.bool.is_mobile)

    init {
        AdLogger.log("NewsDetailFragmentDataC")
    }

    override fun setDetail(detail: NewsDetail) {
        super.setDetail(detail)
        // This runs only when isMobile is true. The null check makes load and observe happen once,
        // so repeated setDetail calls add no further observers.
        if (isMobile && liveNewsDetail == null) {
            val newsDetailViewModel = detailViewModel
            newsDetailViewModel.load()
            liveNewsDetail = newsDetailViewModel.slideshowItems
            liveNewsDetail?.observe(
                lifecycleOwner(),
                NewsDetailObserver(
                    this
                )
            )
        }
    }
}
