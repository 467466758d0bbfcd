/*
 * Loads the slideshow items for a news detail once the base controller has handled the loaded
 * detail. This happens only when the is_mobile boolean resource is false. The items come from the
 * detail view model and are observed through a NewsDetailObserver bound to the controller's
 * lifecycle owner, and the liveNewsDetail field keeps this to a single registration.
 */
package tv.zenbetix.people.ui.news.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.telsanex.gala.fr.R

import unnamed.AdLogger
import unnamed.NewsDetail
import unnamed.NewsDetailController
import unnamed.NewsDetailObserver
import unnamed.NewsListView
import unnamed.ScreenHost
import unnamed.SlideshowItem
import unnamed.Tracking
import unnamed.TrackedScreen

class NewsDetailDataController(
    screenHost: ScreenHost,
    trackedScreen: TrackedScreen,
    pathOrId: String,
    refresh: Boolean,
    sourceId: Long,
    viewModelFactory: ViewModelProvider.Factory,
    analyticsController: Tracking,
    iNewsDetailViewPresenter: NewsListView
) : BaseNewsDetailDataController(screenHost, sourceId, pathOrId, refresh, analyticsController, trackedScreen, viewModelFactory, iNewsDetailViewPresenter), NewsDetailController {
    private var liveNewsDetail: LiveData<List<SlideshowItem>>? = null
    /**
     * True when the is_mobile resource is false; onDetailLoaded loads the slideshow only in that
     * case.
     */
    protected val isMobile = !context.resources.getBoolean(R.bool.is_mobile)

    init {
        AdLogger.log("NewsDetailFragmentDataC")
    }

    override fun onDetailLoaded(detail: NewsDetail) {
        super.onDetailLoaded(detail)
        // This runs only when isMobile is true. The null check makes load and observe happen once,
        // so repeated onDetailLoaded calls add no further observers.
        if (isMobile && liveNewsDetail == null) {
            val newsDetailViewModel = detailViewModel
            // load is called before slideshowItems is read, and the same LiveData is kept in
            // liveNewsDetail, which marks the work as done.
            newsDetailViewModel.load()
            liveNewsDetail = newsDetailViewModel.slideshowItems
            liveNewsDetail?.observe(
                getLifecycleOwner(),
                NewsDetailObserver(
                    this
                )
            )
        }
    }
}
