/*
 * Runs the home screen: a bottom navigation bar swaps four content fragments (news, slideshows,
 * videos, my stars) into one container, and a horizontal stories strip is shown only on the news
 * tab. Deep links and launcher shortcut categories become a bottom-nav selection through
 * selectMenuItemFromDeeplink, and that selection lands in updateNavigation. A last path segment
 * that names no tab is parked in pendingSelectionPath and handed to the news fragment. Theme color
 * changes are applied by onColorChanged, which recolors the bars and switches between the two
 * toolbars when the contrast flips. A rate-app dialog reports back through the ResultCallback
 * methods, and whether it is showing is kept across recreation.
 */
package tv.zenbetix.people.ui.home

import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.batch.android.Batch
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R
import tv.zenbetix.people.data.dao.Menu
import tv.zenbetix.people.ui.story.list.StoryListHolder
import unnamed.ActionBottomNavigationView
import unnamed.AdLogger
import unnamed.ColorMath
import unnamed.DeviceHelper
import unnamed.BaseScreenFragment
import unnamed.ColorResources
import unnamed.ComponentRoot
import unnamed.DialogBuilder
import unnamed.HomeController
import unnamed.HomeArgs
import unnamed.HomeSubcomponent
import unnamed.ActivityScreenHost
import unnamed.AppComponentProvider
import unnamed.DaggerAppComponent
import unnamed.HomeNewsFragment
import unnamed.MenuListFragment
import unnamed.MyStarsFragment
import unnamed.NewsScreenCallbacks
import unnamed.ResultCallback
import unnamed.NewsLoader
import unnamed.ScreenHost
import unnamed.ShareHelper
import unnamed.SignupServiceDefaults
import unnamed.StoryComponent
import unnamed.StoryListModule
import unnamed.ThemeColorDrawable
import unnamed.ThemeColorListener
import unnamed.SignupView
import unnamed.TrackedScreen
import unnamed.TrackedScreenOwner

class HomeActivity : BaseScreenFragment(), NewsScreenCallbacks, ResultCallback, ThemeColorListener, TrackedScreenOwner {
    /**
     * Screen tracker created in onCreate and null before it; it is returned by getTrackedScreen
     * and pageInfo and passed to every trackEvent and trackSection call.
     */
    private var host: NewsLoader? = null
    /**
     * Assigned at the end of onCreate; updateNavigation and the lazy signupView both read it, so
     * neither may run before onCreate finishes.
     */
    lateinit var storyListHolder: StoryListHolder
    lateinit var colorReceiver: ColorReceiver

    /**
     * Assigned in onCreate with this activity as its listener; selectMenuItemFromDeeplink needs
     * it, which holds because it is only called from onPostCreate and onNewIntent.
     */
    lateinit var actionBottomNavigationView: ActionBottomNavigationView
    /**
     * Holds the raw last path segment, without a leading slash. It is set only when that segment
     * matches no tab, and the news branch of updateNavigation uses it once and then clears it.
     */
    private var pendingSelectionPath: String? = null
    /**
     * Last dialog built by onRetry; only its isShowing state is read, in onSaveInstanceState.
     */
    private var rateDialog: Dialog? = null

    override fun getLayoutResId(): Int = R.layout.activity_home

    /**
     * rootBackground is set on the main toolbar and toolbarBackground on the dark toolbar.
     * onColorChanged recolors both, so either toolbar is already tinted when it is swapped in.
     */
    private val rootBackground by lazy(LazyThreadSafetyMode.NONE) { ThemeColorDrawable(themeColor, themeColor) }
    private val toolbarBackground by lazy(LazyThreadSafetyMode.NONE) { ThemeColorDrawable(themeColor, themeColor) }


    /**
     * Color for unselected items; it is the first input of the nav color state list built in
     * onColorChanged.
     */
    private val navItemColor by lazy(LazyThreadSafetyMode.NONE) { ColorResources.getColor(this, R.color.grey_1) }
    /**
     * A fixed resource color, so updateNavigation broadcasts the same value on every tab change.
     */
    private val themeColor by lazy(LazyThreadSafetyMode.NONE) { ColorResources.getColor(this, R.color.primary_color) }
    private val lightBarColor by lazy(LazyThreadSafetyMode.NONE) {
        // Bottom bar background used when the status color does not contrast with white.
        ColorResources.getColor(this, R.color.dark_color)
    }
    /**
     * Starts true, so a first onColorChanged whose contrast check also gives true leaves the
     * toolbars and bars as they are.
     */
    private var darkToolbar = true
    /** The account part of home (menu entry "account"), tracked under the stories strip's page. */
    private val signupView: SignupView by lazy(LazyThreadSafetyMode.NONE) {
        // Built on the first account menu tap; it takes storyListHolder, so it must not be touched
        // before onCreate has assigned it.
        DeviceHelper.createScreenComponent(rootView(), ActivityScreenHost(this), storyListHolder, null)
    }
    val bottomNavigationView: BottomNavigationView by lazy(LazyThreadSafetyMode.NONE) {
            findViewById<BottomNavigationView>(R.id.bottomNavigationView)
    }
    val toolbarActionbarDark: Toolbar by lazy(LazyThreadSafetyMode.NONE) {
            findViewById<Toolbar>(R.id.toolbar_actionbar_dark)
    }

    /**
     * The host and the three path strings are compared with incoming deep links. A path resource
     * can only match if it has the form "/segment", because the code adds a slash to the segment
     * before comparing.
     */
    private val hostName: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.host_menu) }
    private val photosPath: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.path_photos) }
    private val videosPath: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.path_videos) }
    private val myStarsPath: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.path_my_stars) }

    override fun rootView(): View = findViewById(R.id.container)

    override fun getTrackedScreen(): NewsLoader? = host

    override val pageInfo: NewsLoader?
        get() = host

    /**
     * The splash extra defaults to true when the intent lacks it, so a launch without the extra
     * gets mobile = true.
     */
    override fun buildScreenComponent(): HomeController {
        val splashInterstitialDisplayed = intent.getBooleanExtra("SPLASH_INTERSTITIAL_DISPLAYED_SUCCESSFULLY", true)
        // The builder has no setter for mobile: it is set on its public field before build().
        val builder = AppComponentProvider.get(this).homeBuilder() as DaggerAppComponent.HomeSubcomponentBuilder
        builder.mobile = splashInterstitialDisplayed
        return (builder.setDataArgs(HomeArgs(ActivityScreenHost(this), this))
            .build() as HomeSubcomponent)
            .getController()
    }

    /**
     * Every route falls back to the news tab. For a URI with the menu host and last segment "abc"
     * that matches no path resource, the news tab is selected and "abc" is stored in
     * pendingSelectionPath. A null URI, a URI with no segments or one with another host gives the
     * news tab with nothing pending.
     */
    fun selectMenuItemFromDeeplink(uri: Uri?) {
        AdLogger.log("selectMenuItemFromDeeplink: uri= [ $uri ]")

        @Suppress("NAME_SHADOWING") var uri = uri
        var menuItem = R.id.nav_news_people
        if (uri != null) {
            val pathSegments = uri.pathSegments
            // Clearing uri here makes the branch below skip, so the default news item is selected.
            if (pathSegments == null || pathSegments.isEmpty() || uri.host != hostName) {
                uri = null
            }
            if (uri != null) {
                AdLogger.log("Last segment " + pathSegments.last())
                // Only the last segment counts: "x/photos" is compared as "/photos".
                val lastSegment = "/" + pathSegments.last()

                if (lastSegment == photosPath) {
                    menuItem = R.id.nav_diapo_people
                } else if (lastSegment == videosPath){
                    menuItem = R.id.nav_video_people
                } else if (lastSegment == myStarsPath){
                    menuItem = R.id.nav_my_stars
                } else {
                    // menuItem stays on news; the news tab later opens this segment.
                    pendingSelectionPath = pathSegments.last()
                }
            }
        }
        // Animation is turned off so the programmatic jump to a tab appears at once.
        actionBottomNavigationView.animated = false
        actionBottomNavigationView.navigationView.selectedItemId = menuItem
    }

    /**
     * The screen tracker, color receiver, toolbar backgrounds and bottom-nav wrapper are set up
     * before the stories strip. The strip holder is created last, so navigation callbacks must not
     * arrive before this method returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar
        analyticsController.createScreenTracker(this, "host", "host", "host").let {
            host = it
        }
        val rootView = rootView()

        val receiver = ColorReceiver(this)
        colorReceiver = receiver
        // addObserver can deliver the lifecycle events up to the current state right away, so the
        // receiver is given its broadcast manager before it is added.
        receiver.registry = LocalBroadcastManager.getInstance(this)
        lifecycle.addObserver(receiver)
        toolbar?.background = rootBackground
        supportActionBar?.setDisplayShowTitleEnabled(false)
        actionBottomNavigationView = ActionBottomNavigationView(bottomNavigationView, this)

        toolbarActionbarDark.background = toolbarBackground

        val storiesView = rootView.findViewById<View>(R.id.storiesRV)
        // The saved state is passed so the strip can restore itself after recreation.
        val storyListModule = StoryListModule(storiesView, ActivityScreenHost(this), savedInstanceState)
        // The strip's component is made here from the app component's loader, schedulers,
        // context, live database and tracking.
        val app = AppComponentProvider.get(this) as DaggerAppComponent
        val storyListComponent = StoryComponent(storyListModule, this, app.loaderControllerProvider,
            app.dispatcherProvider, app.contextProvider, app.networkStateProvider, app.userProvider)
        // The holder is built from the module's view, navigator and saved state plus the component
        // made just above.
        storyListHolder = StoryListHolder(
            storyListModule.provideView(),
            storyListModule.provideNavigator(),
            storyListModule.savedState,
            this,
            storyListComponent
        )
    }

    /**
     * The transition name given here is the same string used for the scene transition when search
     * is tapped, so the search icon can animate into the search screen.
     */
    override fun onCreateOptionsMenu(menu: android.view.Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        val inflater = menuInflater
        inflater.inflate(R.menu.home_menu, menu)
        toolbar?.findViewById<View>(R.id.searchNews)?.run {
            transitionName = getString(R.string.search_transition)
        }
        return true
    }

    /**
     * Only intents that carry data change the tab; an intent without data leaves the current
     * selection alone.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.data != null) {
            selectMenuItemFromDeeplink(intent.data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.settings -> {
                startActivity(Intent(Intent.ACTION_VIEW, DeviceHelper.buildRootUri(DeviceHelper.getAppScheme(this), getString(R.string.host_settings)).build()))
                true
            }
            R.id.account -> {
                // Comparing with true makes a null result count as not connected, which starts
                // signup.
                if (signupView.isConnected() == true) {
                    signupView.openProfile()
                } else {
                    // The default signup service is copied with fixed source, origin and campaign
                    // values to tag where this signup came from.
                    signupView.startSignup(
                        SignupServiceDefaults.defaultSignupService.copy(source = "COMPTE-PMC", origin = "BOUTON-PROFIL", campaign = "NC")
                    )
                }
                true
            }
            R.id.share_app -> {
                // The share is tracked in analytics and as a Batch user event before the share
                // sheet opens.
                analyticsController.trackEvent(host, "Profile", "share-app", "others")
                Batch.User.trackEvent("shared_app", null)
                ShareHelper.shareText(
                    this,
                    getString(R.string.app_name),
                    "https://play.google.com/store/apps/details?id=com.telsanex.gala.fr"
                )
                true
            }
            R.id.searchNews -> {
                // Reports the launcher shortcut as used, on SDK levels above N only.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    getSystemService(ShortcutManager::class.java)?.reportShortcutUsed("search_news")
                }
                analyticsController.trackEvent(host, "search", "tap", "search")
                var activityOptions: ActivityOptions? = null
                val searchView = toolbar?.findViewById<View>(R.id.searchNews)
                // The shared-element transition is used only when the toolbar search view is
                // found; otherwise the search screen opens without options.
                if (searchView != null) {
                    activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                        this@HomeActivity, searchView,
                        getString(R.string.search_transition)
                    )
                }
                val searchIntent = Intent(
                    Intent.ACTION_VIEW,
                    DeviceHelper.buildRootUri(DeviceHelper.getAppScheme(this@HomeActivity), getString(R.string.host_search_news)).build()
                )
                val options = activityOptions
                if (options != null) {
                    startActivity(searchIntent, options.toBundle())
                } else {
                    startActivity(searchIntent)
                }
                true
            }
            R.id.contact_us -> {
                val controller = analyticsController
                // A separate screen tracker is created and tracked for the contact screen, then
                // the controller opens it; nothing happens if presenter is not set.
                controller.trackScreen(controller.createScreenTracker(this, "contact-us", "contact-us", "home/contact"))
                (presenter as HomeController?)?.openContact()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Example: the status color is the theme color darkened by a factor of 0.8, and -1 is opaque
     * white (0xFFFFFFFF). If that status color contrasts with white, darkToolbar is true. The nav
     * text and icon colors are rebuilt on every call.
     */
    override fun onColorChanged(themeColor: Int) {
        val statusColor = ColorMath.darken(themeColor, 0.8f)
        val darkToolbar = ColorMath.contrastsWith(statusColor, -1)
        val colorStateList = DeviceHelper.createColorStateList(navItemColor, themeColor, statusColor)
        bottomNavigationView.setItemTextColor(colorStateList)
        bottomNavigationView.setItemIconTintList(colorStateList)

        // The toolbars are swapped only when the contrast result flips, so repeated calls with
        // similar colors do not reset the support action bar each time.
        if (darkToolbar != this@HomeActivity.darkToolbar) {
            this.darkToolbar = darkToolbar

            // Contrasting case: white bottom bar, the main toolbar becomes the action bar, and the
            // dark toolbar is removed from layout.
            if (darkToolbar) {
                bottomNavigationView.setBackgroundColor(-1)
                val mainToolbar = toolbar
                mainToolbar?.run { DeviceHelper.show(this) }
                setSupportActionBar(mainToolbar)
                supportActionBar?.setDisplayShowTitleEnabled(false)
                DeviceHelper.setGone(toolbarActionbarDark)
            } else {
                // Non-contrasting case: the bottom bar uses the dark color resource, and the dark
                // toolbar becomes the action bar.
                bottomNavigationView.setBackgroundColor(lightBarColor)

                DeviceHelper.show(toolbarActionbarDark)
                setSupportActionBar(toolbarActionbarDark)
                supportActionBar?.setDisplayShowTitleEnabled(false)
                toolbar?.run { DeviceHelper.setGone(this) }
            }

            // Dark system bar icons are only used when the bottom bar is not white
            bottomNavigationView.run {
                // The light status bar flag only exists from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    systemUiVisibility = if (darkToolbar)
                        systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    else
                        systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }

            // Rebuilds the options menu so it appears on whichever toolbar is now the action bar;
            // onCreateOptionsMenu runs again and sets the transition name again.
            invalidateOptionsMenu()
        }
        // The status bar and both backgrounds are updated on every call, even when the toolbars
        // are not swapped.
        window.statusBarColor = statusColor
        toolbarBackground.setThemeColor(themeColor)
        rootBackground.setThemeColor(themeColor)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs only on a fresh start; after recreation the fragment manager already holds the
        // selected tab.
        if (savedInstanceState == null) {
            AdLogger.log("onPostCreate: %s", intent?.data)

            val intent = intent
            val categories = intent?.categories

            // Launcher shortcut categories are turned into menu URIs with the photos or videos
            // path, so they go through the same checks as any deep link. With no shortcut
            // category, the intent data is used, and null selects news.
            if (intent != null && categories != null && categories.contains("android.shortcut.people.photo")) {
                val build = DeviceHelper.buildMenuUri(this).path(getString(R.string.path_photos))
                selectMenuItemFromDeeplink(build.build())
            } else if (intent != null && categories != null && categories.contains("android.shortcut.people.video")) {
                val build = DeviceHelper.buildMenuUri(this).path(getString(R.string.path_videos))
                selectMenuItemFromDeeplink(build.build())
            } else {
                selectMenuItemFromDeeplink(intent?.data)
            }
            // If Batch do-not-disturb is on, it is turned off here and a message held back
            // meanwhile is shown now that home is up.
            if (Batch.Messaging.isDoNotDisturbEnabled()) {
                Batch.Messaging.setDoNotDisturbEnabled(false)
                if (Batch.Messaging.hasPendingMessage()) {
                    val message = Batch.Messaging.popPendingMessage()
                    if (message != null) {
                        Batch.Messaging.show(this, message)
                    }
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If the rate dialog was showing before recreation, a new one is built, because the old
        // Dialog object is not restored.
        if (savedInstanceState.getBoolean(RATE_DIALOG_DISPLAYED, false)) {
            onRetry()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores false when no dialog was ever shown or it was dismissed.
        outState.putBoolean(RATE_DIALOG_DISPLAYED, rateDialog?.isShowing ?: false)
    }

    /**
     * Called when a bottom navigation item is selected.
     *
     * [fromUser] tells whether the user triggered the selection or whether it was
     * done programmatically (through deeplink selection).
     */
    override fun updateNavigation(item: MenuItem, fromUser: Boolean): Boolean {
        // Broadcasts the theme color if needed, handles shortcuts and the interstitial for user
        // taps, and shows or hides the stories strip. It then shows the fragment for the item,
        // returning false for any id it does not handle.
        val itemId = item.itemId
        val sdkVersion = Build.VERSION.SDK_INT

        AdLogger.log("updateNavigation: itemId= [ $itemId ]")

        val themeColor = this.themeColor

        // Because themeColor is fixed, this broadcasts again only if ScreenHost.currentThemeColor
        // was unset or was changed to another value.
        if (ScreenHost.currentThemeColor == null || ScreenHost.currentThemeColor != themeColor) {
            // Broadcast the theme color only when it changed
            ScreenHost.currentThemeColor = themeColor
            LocalBroadcastManager.getInstance(this).run {
                val intentUpdateThemeColor = Intent("com.telsanex.gala.fr.UPDATE_THEME_COLOR")
                intentUpdateThemeColor.putExtra("com.telsanex.gala.fr.ARGS_THEME_COLOR", themeColor)
                sendBroadcast(intentUpdateThemeColor)
            }
        }

        // Programmatic deep-link selections skip shortcut reports, the interstitial and section
        // tracking; those run only for user taps.
        if (fromUser) {
            // Report the matching launcher shortcut as used
            if (itemId == R.id.nav_diapo_people && sdkVersion > Build.VERSION_CODES.N) {
                getSystemService(ShortcutManager::class.java)?.reportShortcutUsed("news_photo")
            } else if (itemId == R.id.nav_video_people && sdkVersion > Build.VERSION_CODES.N) {
                getSystemService(ShortcutManager::class.java)?.reportShortcutUsed("news_video")
            }
            (presenter as HomeController?)?.provideAdvertProvider()?.showInterstitial(this, true, null)
        }

        // The adapter is detached on other tabs and reattached on the news tab, so the strip only
        // holds an adapter while visible.
        if (itemId == R.id.nav_news_people) {
            storyListHolder.run {
                this.recyclerView.adapter = this.adapter
                DeviceHelper.show(this.itemView)
            }
        } else {
            storyListHolder.run {
                this.recyclerView.adapter = null
                DeviceHelper.hide(this.itemView)
            }
        }

        when (itemId) {
            R.id.nav_news_people -> {
                if (fromUser) {
                    analyticsController.trackSection(host, "home")
                }
                // Tags are the item id as a string; showFragment uses them to skip a tab whose
                // fragment is already present.
                val fragmentTag = itemId.toString()
                val newsFragment = supportFragmentManager.findFragmentByTag(fragmentTag)
                // An existing news fragment is told about the pending path directly; a new one
                // receives it as the INITIAL_SCHEME argument.
                if (newsFragment is HomeNewsFragment) {
                    val pendingSelectionPath = this@HomeActivity.pendingSelectionPath
                    if (pendingSelectionPath != null) {
                        newsFragment.selectDeeplink(pendingSelectionPath)
                    }
                } else {
                    val pendingSelectionPath = this@HomeActivity.pendingSelectionPath
                    HomeNewsFragment().apply {
                        if (pendingSelectionPath != null) {
                            val args = Bundle(1)
                            args.putString("INITIAL_SCHEME", pendingSelectionPath)
                            arguments = args
                        }
                    }.apply {
                        showFragment(this, fragmentTag)
                    }
                }
                // Cleared in both cases, so a deep-link path is applied only once.
                this.pendingSelectionPath = null
                return true
            }

            R.id.nav_my_stars -> {
                if (fromUser) {
                    analyticsController.trackSection(host, "my-star")
                }
                // A new fragment is created on each call, but showFragment drops it if the tag is
                // already present.
                showFragment(MyStarsFragment(), itemId.toString())
                return true
            }

            R.id.nav_video_people -> {
                if (fromUser) {
                    analyticsController.trackSection(host, "video")
                }
                MenuListFragment.Companion.MenuFragmentFactory.newInstance(Menu.VIDEO, false).run {
                    showFragment(this, itemId.toString())
                }
                return true
            }

            R.id.nav_diapo_people -> {
                if (fromUser) {
                    analyticsController.trackSection(host, "slideshow")
                }
                MenuListFragment.Companion.MenuFragmentFactory.newInstance(Menu.SLIDESHOW, false).run {
                    showFragment(this, itemId.toString())
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Shows an indefinite snackbar whose relaunch action asks the controller to complete the
     * update. The previous snackbar is dismissed first, so at most one such bar is left showing.
     */
    override fun onLoadMore() {
        val rootView = rootView()
        val snackBar = Snackbar
            .make(
                rootView,
                rootView.resources.getText(R.string.app_update_ready),
                Snackbar.LENGTH_INDEFINITE
            )
            .setAction(
                R.string.relaunch
            ) { (presenter as HomeController?)?.completeUpdate() }

        snackbar?.dismiss()
        snackbar = snackBar

        snackBar.show()
    }

    /**
     * Does nothing when a fragment with this tag exists. Otherwise replace removes whatever is in
     * the container, so returning to an earlier tab builds a new fragment: video then news creates
     * a new HomeNewsFragment.
     */
    fun showFragment(fragment: Fragment, fragmentTag: String) {
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            supportFragmentManager
                .beginTransaction()
                .run {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    setReorderingAllowed(true)
                    replace(R.id.fragment_container, fragment, fragmentTag)
                    commit()
                }
        }
    }

    /**
     * Builds the rate-app dialog with this activity as listener. Its callbacks carry
     * RATE_APP_LOADER_ID, which onLoadFinished checks.
     */
    override fun onRetry() {
        val dialogBuilder = DialogBuilder(this@HomeActivity, R.style.AppDialogTheme_Light)
        dialogBuilder.message = dialogBuilder.context.getText(R.string.rate_app_message)
        dialogBuilder.title = dialogBuilder.context.getText(R.string.rate_app_title)
        dialogBuilder.setPositiveButton(dialogBuilder.context.getText(R.string.rate_app))
        dialogBuilder.listener = this
        dialogBuilder.setNegativeButton(dialogBuilder.context.getText(R.string.no_thanks))
        dialogBuilder.id = RATE_APP_LOADER_ID
        rateDialog = dialogBuilder.show()
    }

    override fun onStarted(id: Int, extras: Bundle?) = Unit

    /**
     * Opens the store app's listing for this app's own package when an app can handle the market
     * URI; otherwise it opens the web listing.
     */
    override fun onLoadFinished(id: Int, extras: Bundle?) {
        if (id == RATE_APP_LOADER_ID) {
            // try to find market app, or if it is not found then try to go to url
            val packageName = packageName
            if (DeviceHelper.canResolveIntent(this, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }

    /**
     * Any other dialog outcome is ignored.
     */
    override fun onLoadFailed(id: Int, extras: Bundle?) = Unit

    override fun onCancelled(id: Int) = Unit

    companion object {
        /**
         * The id tells rate-dialog callbacks apart; the key stores whether the dialog was showing.
         */
        internal const val RATE_APP_LOADER_ID = 8469
        internal const val RATE_DIALOG_DISPLAYED = "RATE_DIALOG_DISPLAYED"
    }
}
