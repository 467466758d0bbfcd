/*
 * Drives the people slideshow screen. A ViewPager2 shows the person's photos through a
 * BaseAdapter, and a news bottom sheet, built from the news detail subcomponent, shows the story
 * for the selected photo. The data controller's observers supply the photos through showImages and
 * the person through showPerson. On each page change, PhotoPageListener updates the counter,
 * reloads the sheet for that photo's apiId and builds a page-view loader for analytics. The
 * sheet's expand and collapse callbacks turn swiping off and on, and the holder passes save,
 * restore and destroy on to the sheet.
 */
package tv.zenbetix.people.ui.people.diapo

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewpager2.widget.ViewPager2

import com.telsanex.gala.fr.R

import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.people.ui.news.detail.ReloadableNewsBottomSheet

import unnamed.NewsBottomSheetListener
import unnamed.BaseAdapter
import unnamed.AppComponentProvider
import unnamed.ComponentRoot
import unnamed.NewsDetailArgs
import unnamed.NewsDetailSubcomponent
import unnamed.NewsLoader
import unnamed.PageChangeListener
import unnamed.People2
import unnamed.PeopleDiapoComponent
import unnamed.PeopleDiapoDataProvider
import unnamed.PeopleDiapoScreenContract
import unnamed.PeopleDiapoView
import unnamed.PeopleStory
import unnamed.ScreenHost
import unnamed.SlideshowPageTransformer
import unnamed.Tracking

class PeopleDiapoScreenViewHolder(view: View,
                                  savedInstanceState: Bundle?,
                                  screenHost: ScreenHost,
                                  private val uiComponent: PeopleDiapoComponent,
                                  private val analyticsController: Tracking) :
        ScreenViewHolder<PeopleDiapoDataProvider>(view, savedInstanceState, screenHost), PeopleDiapoView, PeopleDiapoScreenContract, PageChangeListener, NewsBottomSheetListener {

    private val pager: ViewPager2 = view.findViewById(R.id.slideshow_pager)
    private val progressBar: ContentLoadingProgressBar = view.findViewById(R.id.progress_operation_indicator)
    private val rootView: CoordinatorLayout = view.findViewById(R.id.root_container)
    private val titleView: TextView = view.findViewById(android.R.id.title)
    private val slideshowTitleView: TextView = view.findViewById(R.id.slideshow_title)
    private val adapter = BaseAdapter<PeopleStory>(context, this)
    /**
     * Built during construction by createDataController, which sets this holder as the component's
     * view before building.
     */
    private val presenter = createDataController()
    private val newsBottomSheet: ReloadableNewsBottomSheet
    private val pageListener: PhotoPageListener
    private var attached = false

    // While the article sheet is open, the photos don't swipe under it.
    override fun onSheetExpanded() { pager.isUserInputEnabled = false }
    override fun onSheetCollapsed() { pager.isUserInputEnabled = true }

    init {
        // The transformer acts on the slideshow_image view of each page with scale 0.7.
        // offscreenPageLimit 2 keeps two pages on each side of the current one laid out.
        pager.setPageTransformer(SlideshowPageTransformer(R.id.slideshow_image).apply { scale = 0.7f })
        pager.offscreenPageLimit = 2

        //fetch news bottom bar
        val bottomBuilder = AppComponentProvider.get(context).newsDetailBuilder()
        val bottomSheetView = view.findViewById<View>(R.id.newsDetailBottomSheet)
        // The sheet is created with id -1L and an empty string, and is reloaded per photo later
        // through reloadForNews. This holder is passed last as the NewsBottomSheetListener whose
        // callbacks toggle swiping.
        val module = NewsDetailArgs(bottomSheetView, screenHost, savedInstanceState, -1L, "", false, null, false, this)
        bottomBuilder.setArgs(module)
        val bottomComponent = bottomBuilder.build() as NewsDetailSubcomponent
        newsBottomSheet = bottomComponent.getReloadableBottomSheet()
        //we control bottom sheet state
        newsBottomSheet.lockSheetCollapsed()

        //pager adapter
        pageListener = PhotoPageListener(activity, newsBottomSheet, analyticsController, slideshowTitleView, adapter)
        // Registered before the adapter is set and unregistered in onDestroyView.
        pager.registerOnPageChangeCallback(pageListener)
        pager.adapter = adapter


    }

    override fun showImages(mediaImages: List<PeopleStory>) {
        // The submitted list is the one PhotoPageListener later reads by position.
        adapter.differ.submitList(mediaImages)
    }

    override fun showPage(i: Int) {
        // Index 0 is the pager's first page, so only later pages need the jump, which is made
        // without animation.
        if (i > 0) {
            pager.setCurrentItem(i, false)
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        //restore state for news detail
        newsBottomSheet.restoreState(savedInstanceState)
    }

    override fun getAnalyticsController(): Tracking {
        return this.analyticsController
    }

    fun getNewsBottomSheet(): ReloadableNewsBottomSheet {
        return newsBottomSheet
    }

    override fun getLoader(): NewsLoader? {
        // Null until a page has been selected while a person is set.
        return pageListener.getLoader()
    }

    /**
     * The person is also kept on the page listener, because the page-view label is built from the
     * person's name; until it is set, no loader is built.
     */
    override fun showPerson(people: People2) {
        this.titleView.text = people.fullName
        //set people datas to help news detail page analytics report
        pageListener.people = people
    }

    fun onScreenAttached() {
        attached = true
        //dispatch pending task
        pageListener.trackScreen()
    }

    fun onScreenDetached() {
    }

    override fun onPageChanged(position: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the sheet's video player and removes the page callback registered in init.
        newsBottomSheet.detachVideoPlayer()
        pager.unregisterOnPageChangeCallback(pageListener)
    }

    /**
     * The sheet writes its state into the same bundle the holder saves to, and restoreState hands
     * that bundle back to it.
     */
    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        //save state for news detail
        newsBottomSheet.onSaveInstanceState(saveState)
    }

    override fun getComponentRoot(): ComponentRoot {
        return presenter
    }

    override fun createDataController(): PeopleDiapoDataProvider {
        val component = uiComponent.plus()
        component.view = this
        val presenterFactory = component.build()
        return presenterFactory.presenter
    }

    override fun trackScreen() {
        // Uses the loader built for the current page, which may be null.
        analyticsController.trackScreen(pageListener.getLoader())
    }

    class PhotoPageListener(private val activity: Activity?,
                            private val newsBottomSheet: ReloadableNewsBottomSheet,
                            private val analyticsController: Tracking,
                            private val counterTV: TextView,
                            private val adapter: BaseAdapter<PeopleStory>) :
            ViewPager2.OnPageChangeCallback(), PeopleDiapoScreenContract {

        /**
         * Replaced on every page selection and read by the holder through getLoader.
         */
        private var loader: NewsLoader? = null
        var people: People2? = null

        override fun getAnalyticsController(): Tracking {
            return analyticsController
        }

        override fun onPageSelected(position: Int) {
            // Example: position 0 in a list of 12 photos shows "1 sur 12".
            counterTV.text = "${position + 1} sur ${adapter.itemCount}"
            // The article under the photo follows the swipe, because the sheet is reloaded with
            // the apiId of the photo now shown.
            newsBottomSheet.reloadForNews(adapter.differ.currentList.get(position).apiId)
            //track photo page
            val tracking = analyticsController
            val article: PeopleStory? = adapter.differ.currentList.get(position)
            // A loader is built only when the activity, the article and the person are all
            // present. Its label is the full name, a slash and the article path, for example
            // Name/photos/1.
            loader = if (article != null && people != null) {
                activity?.let { tracking.buildPageView(it, "slideshow-photo-my-star", people?.fullName + "/" + article.path) }
            } else {
                null
            }
            //dispatch bottom sheet action for the current state
            trackScreen()
        }

        override fun getLoader(): NewsLoader? {
            return loader
        }

    }

}
