/*
 * Holds a news article screen and links it to an article controller and a device-specific screen
 * component. The controller is built through the app component when pathOrId is not empty, and it
 * receives the host's start, pause and stop. The lazily built delegate handles people selection,
 * configuration changes and state saving and restoring. A loaded detail shows the slideshow and
 * fetches the header image with Glide only when the article id changes. Slideshow items go
 * straight to the adapter.
 */
package tv.zenbetix.people.ui.news.detail

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R

import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.AppComponentProvider
import unnamed.NewsDetail
import unnamed.NewsDetailDataArgs
import unnamed.NewsDetailDataSubcomponent
import unnamed.People2
import unnamed.PeopleSearchView
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.SlideshowItem
import unnamed.SlideshowListener
import unnamed.Tracking
import unnamed.TrackingConfig
import unnamed.DeviceHelper

open class NewsDetailScreenViewHolder(
    view: View,
    savedInstanceState: Bundle?,
    screenHost: ScreenHost,
    preferenceController: AppPreferences,
    advertProvider: AdvertProvider,
    remoteConfig: RemoteConfig,
    analyticsController: Tracking,
    trackingConfig: TrackingConfig,
    peopleId: Long,
    pathOrId: String,
    hasRelatedAds: Boolean,
    sourceId: String?
): BaseNewsDetailScreenViewHolder(
    view,
    savedInstanceState,
    screenHost,
    preferenceController,
    advertProvider,
    remoteConfig,
    analyticsController,
    trackingConfig,
    peopleId,
    pathOrId,
    hasRelatedAds,
    sourceId
), SlideshowListener {
    override fun provideView(): View? = itemView

    override fun restoreState(bundle: Bundle?) {
        // The adapter is restored on every call; only the delegate step depends on construction
        // having finished.
        adapter.restoreState(bundle)
        // The base's init restores too, before the delegate is set; built later, it takes the saved state itself
        if (!constructed) return
        delegate.restoreState(bundle)
    }

    /** The host's start, pause and stop reach the article's controller too (its requests start and stop with them). */
    override fun onStart() {
        super.onStart()
        controller?.onStart()
    }

    override fun onPause() {
        super.onPause()
        controller?.onPause()
    }

    override fun onStop() {
        super.onStop()
        controller?.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }


    /**
     * Returns null when pathOrId is empty. Otherwise it builds the data subcomponent with this
     * holder as the view and returns its controller; subclasses may override it.
     */
    open fun createController(): PeopleSearchView? = if (!TextUtils.isEmpty(pathOrId))
        (AppComponentProvider.get(screenHost.context).newsDetailDataBuilder()
            .setDataArgs(NewsDetailDataArgs(screenHost, this, trackedScreen, pathOrId, hasRelatedAds, sourceId))
            .build() as NewsDetailDataSubcomponent).getController() else null

    /**
     * Goes through getController so a subclass that keeps its own controller supplies that one
     * instead.
     */
    override fun createDataController(): PeopleSearchView? = getController()

    open fun getController(): PeopleSearchView? = controller

    private val picture: ImageView? = view.findViewById(R.id.news_detail_picture)
    protected val collapsingToolbar: CollapsingToolbarLayout? = view.findViewById(R.id.news_detail_collapsing)
    /**
     * Created during construction, so the pathOrId seen here is the one present when this
     * initializer runs.
     */
    private val controller: PeopleSearchView? = createController()
    /**
     * Lazy, so the screen component is created on first use from the item view, host, tracked
     * screen and saved state.
     */
    private val delegate by lazy { DeviceHelper.createScreenComponent(itemView, screenHost, trackedScreen, savedInstanceState) }
    /**
     * Must stay after controller and delegate: it reads false while the base constructor runs,
     * which is how restoreState tells the early call apart.
     */
    private val constructed = true

    override fun showDetail(newsDetail: NewsDetail) {
        super.showSlideshow(newsDetail)
        // The picture's tag, keyed by its own id, holds the shown article id, so the same article
        // is not fetched again. Layouts without the picture skip this step.
        if (picture != null && picture.getTag(picture.id) != newsDetail.id) {
            picture.setTag(picture.id, newsDetail.id)
            Glide.with(context)
                .load(newsDetail.imageUrl)
                .into(picture)
        }
    }

    override fun applySecondaryColor(secondaryColor: Int) {
        super.applySecondaryColor(secondaryColor)
        collapsingToolbar?.setContentScrimColor(secondaryColor)
    }

    override fun onPeopleSelected(people: People2, subscribed: Boolean, signupService: SignupService?) {
        // The signup service is copied with its first two components and "BOUTON-ARTICLE" as the
        // third; null stays null.
        delegate.onPeopleSelected(
            people,
            subscribed,
            signupService?.let { it.copy(it.component1(), it.component2(), "BOUTON-ARTICLE") }
        )
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        delegate.onSaveInstanceState(saveState)
    }

    override fun showPeopleList(list: List<SlideshowItem>) {
        adapter.setSlideshowItems(list)
    }

    override fun onVideoSelected(itemSelected: View, position: Int) {
        // The article's slideshow opens at the tapped item; an empty path when nothing is loaded.
        DeviceHelper.startSlideshow(context, provideComponent()?.getPeople()?.path ?: "", position)
        // Records an "article" / "tap" / "watch-video" event in the current tracking session.
        getAnalyticsController().trackEvent(getTrackingSession(), "article", "tap", "watch-video")
    }

    override fun provideComponent(): PeopleSearchView? = getController()
}
