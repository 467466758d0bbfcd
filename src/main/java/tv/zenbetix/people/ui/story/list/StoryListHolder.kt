/*
 * Screen holder for the story list. It sets up the RecyclerView with a StoryAdapter and spacing
 * decoration, then builds its own StoryDataController by hand from StoryComponent providers. That
 * controller calls back through StoryListView with stories and live updates. Live changes reported
 * by the adapter's listener go back to the controller's presenter. Tapped stories are tracked and
 * then opened as an app-scheme link. Tracking and page info come from trackedScreen.
 */
package tv.zenbetix.people.ui.story.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R
import dagger.internal.DaggerCollections
import dagger.internal.Preconditions
import java.util.Collections
import javax.inject.Provider
import androidx.lifecycle.ViewModel
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.people.data.network.pojo.Live
import unnamed.ComponentRoot
import unnamed.DeviceHelper
import unnamed.LiveVideoListener
import unnamed.LiveViewModel
import unnamed.LiveViewModel_Factory
import unnamed.NewsLoader
import unnamed.ScreenHost
import unnamed.ScreenModule
import unnamed.SpanLayoutSizeLookup
import unnamed.StoriesViewModel
import unnamed.StoriesViewModelProvider
import unnamed.StoryAdapter
import unnamed.StoryComponent
import unnamed.StoryItem
import unnamed.StoryListController
import unnamed.StoryListView
import unnamed.Tracking
import unnamed.TrackedScreen
import unnamed.ViewModelFactory

class StoryListHolder (view: View, screenHost: ScreenHost, savedInstanceState: Bundle?, val trackedScreen: TrackedScreen, private val dataComponent: StoryComponent) : ScreenViewHolder<StoryListController>(view, savedInstanceState, screenHost), StoryListView, LiveVideoListener, TrackedScreen {

    val recyclerView: RecyclerView = view.findViewById(R.id.storiesRV)
    val adapter = StoryAdapter(view.context, this)

    init {
        recyclerView.apply {
            adapter = this@StoryListHolder.adapter
            // The RecyclerView must already have a LinearLayoutManager, for example from the
            // layout, because the cast throws on null or on any other manager type.
            addItemDecoration(SpanLayoutSizeLookup(view.context, layoutManager as LinearLayoutManager, R.dimen.story_border_spacing, R.dimen.story_inner_spacing))
        }
    }

    private val controller: StoryListController? = dataController

    override fun getComponentRoot(): ComponentRoot? = controller

    /**
     * Takes effect only when the controller is a StoryDataController; a null controller makes this
     * a no-op.
     */
    override fun onLiveChanged(live: Live) {
        (controller as StoryDataController?)?.liveStoryPresenter?.setLive(live)
    }

    override fun showStories(stories: List<StoryItem>) {
        adapter.items.setItems(stories)
    }

    /**
     * The first live value adds the row in slot 0, so the whole list is refreshed. Later values
     * rebind only row 0 with the "TIME" payload. For example, the first call sees null and calls
     * notifyDataSetChanged, and the second calls notifyItemChanged(0, "TIME").
     */
    override fun showLive(live: Live) {
        val isEmpty = adapter.live == null
        adapter.live = live
        if (!isEmpty)
            adapter.notifyItemChanged(0, "TIME")
        else
            adapter.notifyDataSetChanged()
    }

    override fun setLoading(loading: Boolean) {
    }

    /**
     * Builds the controller's graph by hand. The stories and live view model providers are made
     * from the component's providers and put in a map keyed by view model class. ViewModelFactory
     * then resolves get(StoriesViewModel::class.java) and get(LiveViewModel::class.java) from that
     * map.
     */
    override fun createDataController(): StoryListController {
        val component = dataComponent
        Preconditions.checkBuilderRequirement(this, StoryListView::class.java)
        val appComponent = component
        val storiesViewModelProvider = StoriesViewModelProvider(appComponent.storiesApiProvider, appComponent.storyRepositoryProvider, appComponent.storyCacheProvider)
        val liveViewModelProvider = LiveViewModel_Factory(appComponent.contextProvider, appComponent.liveServiceProvider)
        val host = ScreenModule.provideScreenHost(component.hostModule)
        // View model providers keyed by their view model class
        val providers: MutableMap<Class<out ViewModel>, Provider<out ViewModel>> = DaggerCollections.newLinkedHashMapWithExpectedSize(2)
        providers[StoriesViewModel::class.java] = storiesViewModelProvider
        providers[LiveViewModel::class.java] = liveViewModelProvider
        // The map always holds two entries here, so the unmodifiable wrapper is the branch taken.
        val factory = ViewModelFactory(if (providers.isEmpty()) Collections.emptyMap() else Collections.unmodifiableMap(providers))
        return StoryDataController(host, factory, this, component.trackedScreen, appComponent.trackingProvider.get())
    }

    override fun onVideoSelected(story: StoryItem) {
        // A story with a null title is tracked with an empty label.
        analyticsController.trackEvent(pageInfo, "stories", "tap", story.title ?: "")
        // The URI is built from the app scheme, the host_story string and the story's path
        // segment, then opened with ACTION_VIEW.
        context.startActivity(Intent(Intent.ACTION_VIEW, DeviceHelper.buildPathUri(DeviceHelper.getAppScheme(context), context.getString(R.string.host_story), story.pathSegment()).build()))
    }

    override val analyticsController: Tracking
        get() = trackedScreen.analyticsController

    override val pageInfo: NewsLoader?
        get() = trackedScreen.pageInfo
}
