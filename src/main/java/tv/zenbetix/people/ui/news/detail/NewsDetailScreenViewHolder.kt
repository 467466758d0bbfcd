package tv.zenbetix.people.ui.news.detail

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R

import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.ComponentInjector
import unnamed.NewsDetail
import unnamed.NewsDetailModule
import unnamed.People2
import unnamed.PeopleSearchView
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.SlideshowItem
import unnamed.SlideshowListener
import unnamed.Tracking
import unnamed.TrackingConfig
import unnamed.createScreenComponent
import unnamed.imageLoader
import unnamed.openVideo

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
    override fun provideView(): View? = contentView

    override fun restoreState(bundle: Bundle?) {
        adapter.restoreFrom(bundle)
        delegate.restore(bundle)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.configurationChanged(newConfig)
    }


    /**
     * Without a path or id no controller is built and null is returned. It is called from a
     * property initializer, so it runs during construction.
     */
    override fun createController(): PeopleSearchView? = if (!TextUtils.isEmpty(getPathOrId()))
        ComponentInjector.component(screenHost.context).newsDetailComponentBuilder()
            .newsDetailModule(NewsDetailModule(screenHost, this, this, sourceId, getPathOrId(), hasRelatedAds, peopleId))
            .build().controller() else null

    open fun getController(): PeopleSearchView? = controller

    private val picture: ImageView? = view.findViewById(R.id.news_detail_picture)
    protected val collapsingToolbar: CollapsingToolbarLayout? = view.findViewById(R.id.news_detail_collapsing)
    private val controller: PeopleSearchView? = createController()
    /**
     * Lazy, so the delegate is built on first use (restore, configuration change, follow or save)
     * rather than during construction.
     */
    private val delegate by lazy { createScreenComponent(contentView, screenHost, this, savedInstanceState) }

    override fun showDetail(newsDetail: NewsDetail) {
        super.showDetail(newsDetail)
        // The picture's tag, keyed by its own id, holds the identifier last loaded, so showing the
        // same news again skips reloading the image.
        if (picture != null && picture.getTag(picture.id) != newsDetail.identifier()) {
            picture.setTag(picture.id, newsDetail.identifier())
            imageLoader(context)
                .load(newsDetail.pictureUrl())
                .into(picture)
        }
    }

    override fun applySecondaryColor(secondaryColor: Int) {
        super.applySecondaryColor(secondaryColor)
        collapsingToolbar?.setContentScrimColor(secondaryColor)
    }

    /**
     * The signup service is copied with its third value set to "BOUTON-ARTICLE". A null service is
     * passed on as null.
     */
    override fun onFollowPeople(people: People2, subscribed: Boolean, signupService: SignupService?) {
        delegate.followPeople(
            people,
            subscribed,
            signupService?.let { it.copy(it.component1(), it.component2(), "BOUTON-ARTICLE") }
        )
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        delegate.onSaveInstanceState(saveState)
    }

    override fun showSlideshowItems(list: List<SlideshowItem>) {
        adapter.setSlideshowItems(list)
    }

    override fun onVideoSelected(itemSelected: View, position: Int) {
        // Falls back to an empty URL when there is no component or media URL.
        context.openVideo(provideComponent()?.mediaUrl() ?: "", position)
        analyticsController.trackEvent(screenName, "article", "tap", "watch-video")
    }

    /**
     * Goes through getController so subclasses overriding it are used.
     */
    override fun provideComponent(): PeopleSearchView? = getController()
}
