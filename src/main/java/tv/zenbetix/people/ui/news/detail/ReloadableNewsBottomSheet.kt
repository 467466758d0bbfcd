/*
 * A news bottom sheet built with no article (empty path, id -1, no source) that is pointed at
 * articles later. reloadForNews clears the adapter and player state and replaces the controller
 * whenever the id changes. The pathOrId override returns the current id, so the base
 * createController builds a controller for that article. getController and provideComponent both
 * return this class's own controller.
 */
package tv.zenbetix.people.ui.news.detail

import android.os.Bundle
import android.view.View

import unnamed.NewsItem
import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.NewsDetailListener
import unnamed.PeopleSearchView
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.Tracking
import unnamed.TrackingConfig

class ReloadableNewsBottomSheet(
    view: View,
    screenHost: ScreenHost,
    savedInstanceState: Bundle?,
    advertProvider: AdvertProvider,
    remoteConfig: RemoteConfig,
    analyticsController: Tracking,
    trackingConfig: TrackingConfig,
    preferenceController: AppPreferences,
    listener: NewsDetailListener?
) : NewsBottomSheet(
        view,
        screenHost,
        savedInstanceState,
        advertProvider,
        remoteConfig,
        analyticsController,
        trackingConfig,
        preferenceController,
        isSlideshowHidden = false,
        peopleId = -1L,
        pathOrId = "",
        hasRelatedAds = false,
        sourceId = null,
        listener = listener
    ) {
    private var controller: PeopleSearchView? = null
    private var newsId = ""

    /**
     * Because createController reads pathOrId, storing the new id first makes the next controller
     * load that article; an empty id yields no controller.
     */
    override val pathOrId: String get() = newsId

    override fun getController(): PeopleSearchView? = controller

    fun reloadForNews(newsId: String) {
        // Repeating the same id does nothing, which keeps the loaded article and its controller.
        if (this.newsId != newsId) {
            this.newsId = newsId
            with(adapter) {
                // emptyList() returns a single shared instance, so once the list has been cleared
                // this identity check skips clearing and notifying again.
                if (newsItems !== emptyList<NewsItem>()) {
                    newsItems = emptyList()
                    onVideoChanged()
                    notifyDataSetChanged()
                }
                currentFeed = null
                videoPlayerHelper.release()
                refreshSlideshow = false
                isTrackingResumed = false
                setSlideshowItems(emptyList())
            }
            // The old controller is destroyed before its replacement is created from the new id.
            controller?.onDestroy()
            controller = createController()
        }
    }

    override fun provideComponent(): PeopleSearchView? = controller
}
