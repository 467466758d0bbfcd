/*
 * Connects the story and live view models to the story list view. Both view models come from the
 * same factory, and the live one is wrapped in a LiveStoryPresenter. Observers on three live data
 * streams are registered in init, under the host's lifecycle, so updates reach the view as soon as
 * the controller exists.
 */
package tv.zenbetix.people.ui.story.list

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.LiveStoryPresenter
import unnamed.LiveViewModel
import unnamed.Resource2
import unnamed.ScreenHost
import unnamed.StoriesViewModel
import unnamed.StoryListController
import unnamed.StoryListView
import unnamed.Tracking
import unnamed.TrackedScreen
import unnamed.ValueObserver
import unnamed.ViewModelFactory

class StoryDataController(screenHost: ScreenHost, factory: ViewModelFactory, view: StoryListView, trackedScreen: TrackedScreen, analyticsController: Tracking) : DataController<StoryListView>(screenHost, view), StoryListController {

    private val storyViewModel = viewModelProvider(factory).get(StoriesViewModel::class.java)
    /**
     * Public so the holder can pass live changes from the adapter back through setLive.
     */
    val liveStoryPresenter = LiveStoryPresenter(screenHost.context, screenHost.lifecycleOwner, trackedScreen, viewModelProvider(factory).get(LiveViewModel::class.java), analyticsController, null)

    init {
        storyViewModel.itemsLiveData.observe(screenHost.lifecycleOwner, ValueObserver {
            // A null list is shown as an empty list, which clears the stories.
            view.showStories(it ?: emptyList())
        })
        storyViewModel.storiesLiveData.observe(screenHost.lifecycleOwner, ValueObserver {
            // The loading flag is true only for Resource2.Loading, so any other state, null
            // included, turns it off.
            view.setLoading(it is Resource2.Loading)
        })
        liveStoryPresenter.liveData.observe(screenHost.lifecycleOwner, ValueObserver { live ->
            live?.let {
                view.showLive(it)
            }
        })
    }
}
