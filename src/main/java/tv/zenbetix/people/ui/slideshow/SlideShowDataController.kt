/*
 * Acts as the slideshow presenter, connecting an ArticleViewModel to the slideshow view. Its
 * constructor attaches activity-bound observers for state, items, events, news and slides, each
 * wrapping this controller. It also starts the article load at most once per view model. The view
 * model is scoped to the activity's view model store. A controller rebuilt after recreation
 * therefore reuses the same instance, including its load subscription.
 */
package tv.zenbetix.people.ui.slideshow

import androidx.lifecycle.ViewModelProvider
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AdLogger
import unnamed.ArticleLoadConsumer
import unnamed.ArticleViewModel
import unnamed.DeviceHelper
import unnamed.LogErrorConsumer
import unnamed.ScreenHost
import unnamed.SlideShowItemConsumer
import unnamed.SlideShowObserver
import unnamed.SlideShowSlidesObserver
import unnamed.SlideShowStateConsumer
import unnamed.SlideShowEventObserver
import unnamed.SlideshowPresenter
import unnamed.SlideshowView
import unnamed.withSchedulers

class SlideShowDataController constructor(
    screenHost: ScreenHost,
    viewModelFactory: ViewModelProvider.Factory,
    val slideshowView: SlideshowView,
    var startPosition: Int
) : DataController<SlideshowView?>(screenHost, slideshowView), SlideshowPresenter {
    /**
     * Taken from the activity's store, so the same instance and its data outlive recreated
     * controllers and screens.
     */
    private val slideshowViewModel: ArticleViewModel = ViewModelProvider(
        activity.viewModelStore,
        viewModelFactory
    ).get(ArticleViewModel::class.java)

    init {
        AdLogger.d("SlideShowDataController")
        slideshowViewModel.stateLiveData.observe(activity, SlideShowStateConsumer(this))
        slideshowViewModel.itemsLiveData.observe(activity, SlideShowObserver(this))
        slideshowViewModel.eventLiveData.observe(activity, SlideShowEventObserver(this))
        slideshowViewModel.onActive()
        slideshowViewModel.newsLiveData.observe(activity, SlideShowItemConsumer(this))
        // Starts loading only once and only when an article id is known
        if (slideshowViewModel.subscription == null) {
            val articleId = slideshowViewModel.articleId
            if (articleId != null) {
                // Successful loads go to ArticleLoadConsumer, which feeds the view model, and
                // errors go to LogErrorConsumer. The load is passed through
                // DeviceHelper.filterIfAllowed before being stored as the subscription.
                slideshowViewModel.subscription = DeviceHelper.filterIfAllowed(slideshowViewModel,
                    slideshowViewModel.loaderController.load(articleId)
                        .withSchedulers(slideshowViewModel.schedulers)
                        .subscribe(ArticleLoadConsumer(slideshowViewModel), LogErrorConsumer)
                )
            }
        }
        slideshowViewModel.slides.observe(activity, SlideShowSlidesObserver(this))
    }
}
