package tv.zenbetix.people.ui.home

import stub.waitFor
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.batch.android.Batch
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.telsanex.gala.fr.R
import org.junit.AfterClass
import org.xmlpull.v1.XmlPullParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stub.ShadowJobWork
import stub.StubServer
import tv.zenbetix.adsmanager.view.GenericBannerView
import tv.zenbetix.people.data.service.AppService
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerActivity
import tv.zenbetix.people.ui.story.detail.StoryDetailActivity
import tv.zenbetix.witness.analytics.gan.GANImpl
import unnamed.Analytics
import unnamed.AdsManager
import unnamed.AppComponentProvider
import unnamed.ColorMath
import unnamed.DaggerAppComponent
import unnamed.NewsAdapter
import unnamed.NewsItem
import unnamed.NewsPagerAdapter
import unnamed.UserActions

/** Home as the app opens it (its deep links), with the sections the start's menu job stores. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()

  /** The menu fetch the start enqueues (AppStartupViewModel), run as the job system runs it. */
  @Before
  fun fetchMenus() {
    AppService.enqueueWork(app, Intent(AppService.ACTION_FETCH_MENU_CONTENT)
      .putExtra(AppService.EXTRA_MENU_URL, "https://store.example/api/json/9/5.0.0/all/production.json?check=0175c7cb"))
    ShadowJobWork.runPending()
  }

  private fun launch(uri: String, extras: Intent.() -> Unit = {}) =
    Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply(extras)).setup()

  private fun home(uri: String, extras: Intent.() -> Unit = {}): HomeActivity = launch(uri, extras).get()


  /** The list the selected tab shows (on the News tab, the selected section's page). */
  private fun list(home: HomeActivity): RecyclerView {
    val pager = home.findViewById<ViewPager?>(R.id.viewpager)
      ?: return home.findViewById<View>(R.id.fragment_container).findViewById(R.id.recyclerview)
    return (pager.adapter as NewsPagerAdapter).fragments[pager.currentItem]!!.second.requireView().findViewById(R.id.recyclerview)
  }

  private fun items(home: HomeActivity): List<NewsItem> = (list(home).adapter as NewsAdapter?)?.items.orEmpty()

  /** Scrolls [recycler] down to its end, as a finger would: its scroll listener asks for the next page. */
  private fun scrollToEnd(recycler: RecyclerView) {
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    recycler.layout(0, 0, 1080, 800)
    recycler.scrollBy(0, 100000)
  }

  private fun clickFirstRow(home: HomeActivity): Intent {
    val recycler = list(home)
    recycler.measure(0, 0)
    recycler.layout(0, 0, 1080, 1920)
    val adapter = recycler.adapter as NewsAdapter
    (0 until adapter.itemCount).first { adapter.getItemViewType(it) == NewsAdapter.TYPE_NEWS }
      .let { recycler.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
    return shadowOf(home).nextStartedActivity
  }

  @Test
  fun aMenuLinkOpensItsSectionWhoseArticlesOpenInThePager() {
    // One tab per stored section, the link's section selected
    val home = home("people://menu/cinema")
    val tabs = home.findViewById<TabLayout>(R.id.tabs)
    waitFor { tabs.tabCount > 0 && items(home).isNotEmpty() }
    assertEquals(listOf("Home", "Cinema", "Music", "Royals", "Videos", "Photos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    assertEquals(1, tabs.selectedTabPosition)
    // the section's colour themes home (its status bar takes it, darkened)
    waitFor { home.window.statusBarColor == ColorMath.darken(Color.parseColor("#6a1b9a"), 0.8f) }
    assertEquals(ColorMath.darken(Color.parseColor("#6a1b9a"), 0.8f), home.window.statusBarColor)
    // The section's news, from its filter; the Home section, without one, asks for no page past
    // its first 20 until its list nears its end, then pages past them
    assertEquals("1012", items(home).first().apiId)
    val homePage = (home.findViewById<ViewPager>(R.id.viewpager).adapter as NewsPagerAdapter).fragments[0]!!.second.requireView()
    val homeRecycler = homePage.findViewById<RecyclerView>(R.id.recyclerview)
    val homeList = homeRecycler.adapter as NewsAdapter
    waitFor { homeList.items.size == 20 }
    val twoSeconds = System.currentTimeMillis() + 2000
    waitFor { System.currentTimeMillis() > twoSeconds }
    assertEquals(20, homeList.items.size)
    scrollToEnd(homeRecycler)
    waitFor { homeList.items.size > 20 }
    assertTrue(homeList.items.size > 20)
    // A tap opens the article pager on the section at that position
    val first = items(home).first()
    val article = clickFirstRow(home)
    assertEquals("people://news_paging?type=menu&menu=6&position=0", article.dataString)
    // The article opened there is viewed as an app-indexing action
    Robolectric.buildActivity(NewsDetailPagerActivity::class.java, article).setup()
    waitFor { UserActions.getInstance().started.any { it.name == first.title } }
    assertTrue(UserActions.getInstance().started.any { it.name == first.title })
  }

  @Test
  fun aSectionsInFeedAdRowShowsItsPlacementsNativeAd() {
    // The Cinema menu names its in-feed placements; its list's first ad row, after its first
    // news (ads_start_offset), shows the first placement's native ad, of a network other than
    // AdMob, so in NativeAdViewHolder's layout
    val home = home("people://menu/cinema")
    waitFor { home.findViewById<TabLayout>(R.id.tabs).tabCount > 0 && items(home).size > 3 }
    val recycler = list(home)
    recycler.measure(0, 0)
    recycler.layout(0, 0, 1080, 1920)
    val adapter = recycler.adapter as NewsAdapter
    val adRow = (0 until adapter.itemCount).first { adapter.getItemViewType(it) == NewsAdapter.TYPE_AD }
    val place = recycler.findViewHolderForAdapterPosition(adRow)!!.itemView as GenericBannerView
    assertEquals("infeed_1", place.adAlias)
    waitFor { place.childCount > 0 }
    val ad = place.getChildAt(0)
    assertFalse(ad is UnifiedNativeAdView)
    assertEquals(listOf("Winter Gala Tickets", "Two nights of music and fashion in Paris. Seats from 39 €.", "Réserver"),
      listOf(R.id.native_title, R.id.native_body, R.id.native_cta).map { ad.findViewById<TextView>(it).text.toString() })
    assertEquals(View.VISIBLE, place.visibility)
  }

  @Test
  fun aPullOnAPagedSectionReloadsItsFirstPageAndStopsItsSpinner() {
    // The Home section paged past its first 20 news is pulled down (its refresh layout's
    // listener, as the gesture calls it): its first page is asked again and replaces the pages held
    val home = home("people://home")
    waitFor { home.findViewById<TabLayout>(R.id.tabs).tabCount > 0 && items(home).size == 20 }
    scrollToEnd(list(home))
    waitFor { items(home).size > 20 }
    val firstPage = items(home).take(20).map { it.apiId }
    val swipe = list(home).parent.parent as SwipeRefreshLayout
    swipe.isRefreshing = true
    ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
    waitFor { items(home).size == 20 }
    assertEquals(firstPage, items(home).map { it.apiId })
    waitFor { !swipe.isRefreshing }
    assertFalse(swipe.isRefreshing)
  }

  /** The intent of the launcher's shortcut [id], as the app declares it (res/xml/shortcuts.xml). */
  private fun shortcut(id: String): Intent {
    val xml = app.resources.getXml(R.xml.shortcuts)
    val intent = Intent()
    var current = false
    while (xml.next() != XmlPullParser.END_DOCUMENT) {
      if (xml.eventType != XmlPullParser.START_TAG) continue
      val attribute = { name: String -> xml.getAttributeValue("http://schemas.android.com/apk/res/android", name) }
      when (xml.name) {
        "shortcut" -> current = attribute("shortcutId") == id
        "intent" -> if (current) intent.setAction(attribute("action")).setClassName(attribute("targetPackage"), attribute("targetClass"))
        "categories" -> if (current) intent.addCategory(attribute("name"))
      }
    }
    return intent
  }

  @Test
  fun theLaunchersShortcutsOpenThePhotosAndVideosTabs() {
    // Launcher shortcuts
    val photos = Robolectric.buildActivity(HomeActivity::class.java, shortcut("news_photo")).setup().get()
    assertEquals(R.id.nav_diapo_people, photos.bottomNavigationView.selectedItemId)
    val videos = Robolectric.buildActivity(HomeActivity::class.java, shortcut("news_video")).setup().get()
    assertEquals(R.id.nav_video_people, videos.bottomNavigationView.selectedItemId)
  }

  @Test
  fun theVideosAndPhotosTabsListTheirArticlesAndOpenThem() {
    // The Videos tab (its menu link), its articles each play their video in the player
    val controller = launch("people://menu/videos")
    val home = controller.get()
    assertEquals(R.id.nav_video_people, home.bottomNavigationView.selectedItemId)
    waitFor { items(home).isNotEmpty() }
    assertTrue(items(home).all { it.hasVideo })
    val video = clickFirstRow(home)
    assertEquals("section/video", video.getStringExtra("BRIGHTCOVE_ANALYTICS_PATH"))
    assertEquals("video", video.data!!.host)
    // A new link to the Photos tab; its articles open their slideshow
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("people://menu/photos")))
    waitFor { items(home).isNotEmpty() && items(home).all { it.hasSlideshow } }
    assertEquals(R.id.nav_diapo_people, home.bottomNavigationView.selectedItemId)
    assertTrue(items(home).all { it.hasSlideshow })
    assertEquals("slideshow", clickFirstRow(home).data!!.host)
  }

  @Test
  fun aTabChosenByTheUserIsTrackedUnderHome() {
    // The bottom navigation's choice reaches Google Analytics with the home's screen
    val home = home("people://home")
    home.findViewById<View>(R.id.nav_video_people).performClick()
    val gan = Analytics.analyticsProvidersSubject.value!!.filterIsInstance<GANImpl>().single()
    waitFor { gan.tracker!!.sentHits.any { it["&el"] == "video" } }
    val hit = gan.tracker!!.sentHits.first { it["&el"] == "video" }
    assertEquals("navigation section host", listOf("&ec", "&ea", "&cd").joinToString(" ") { hit[it].toString() })
  }

  @Test
  fun onlyTheSectionShownSendsItsScreenView() {
    // The pages beside the one shown are made (their rows load) but not viewed
    val home = home("people://home")
    val gan = Analytics.analyticsProvidersSubject.value!!.filterIsInstance<GANImpl>().single()
    val views = { gan.tracker!!.sentHits.filter { it["&t"] == "screenview" && it["&dp"]!!.startsWith("host/home-news/") }.map { it["&cd"] } }
    val pages = (home.findViewById<ViewPager>(R.id.viewpager).adapter as NewsPagerAdapter).fragments
    waitFor { views().isNotEmpty() && (pages[1]?.second?.view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter as NewsAdapter?)?.items.orEmpty().isNotEmpty() }
    assertEquals(listOf("home"), views())
    home.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
    waitFor { views().size > 1 }
    assertEquals(listOf("home", "music"), views())
  }

  @Test
  fun aSectionChosenInTheTabsIsAVisitForBatchAndAdjust() {
    // The section's title, as the marketing event of a section visited from the menu, and as
    // the partner parameter of the Adjust event the SDK sends
    val home = home("people://home")
    val tabs = home.findViewById<TabLayout>(R.id.tabs)
    waitFor { tabs.tabCount > 2 }
    tabs.getTabAt(2)!!.select()
    val adjusted = { server.services.adjustPackages.any { (path, p) ->
      path == "event" && p["event_token"] == "ADJUST_EVENT_TOKEN" && p["partner_params"] == """{"section_tabbar":"Music"}""" } }
    waitFor { Batch.User.trackedEvents.contains("visited_section_menu" to "Music") && adjusted() }
    assertTrue(Batch.User.trackedEvents.contains("visited_section_menu" to "Music"))
    assertTrue(adjusted())
  }

  @Test
  fun theSeventhLaunchAsksToRateTheAppOnTheStore() {
    // The launch counter the start keeps, in the app's preferences
    @Suppress("DEPRECATION")
    val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("version_code", version).putInt("launch_counter", 7).apply()
    val home = home("people://home")
    val dialog = ShadowDialog.getLatestDialog()
    assertTrue(dialog.isShowing)
    dialog.findViewById<TextView>(android.R.id.button1).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(shadowOf(home).nextStartedActivity.dataString!!.endsWith("details?id=" + app.packageName))
  }

  @Test
  fun homeChecksForAnUpdateAndOffersToRelaunchOnceOneIsDownloaded() {
    // The check is made on opening (and noted, for once a minute at most); a downloaded
    // update brings the relaunch offer
    val home = home("people://home")
    waitFor { PreferenceManager.getDefaultSharedPreferences(app).contains("CHECK_UPDATE_DATE") }
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("CHECK_UPDATE_DATE"))
    (home.presenter as HomeDataController).onStateUpdate(InstallState.a(InstallStatus.DOWNLOADED, 1, 1, 0, app.packageName))
    shadowOf(Looper.getMainLooper()).idle()
    val snackbar = home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
    assertEquals(app.getString(R.string.app_update_ready), snackbar.text.toString())
  }

  @Test
  fun theHomeMenuSharesTheAppsStorePage() {
    val home = home("people://home")
    assertTrue(shadowOf(home).clickMenuItem(R.id.share_app))
    val chooser = shadowOf(home).nextStartedActivity
    val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
    assertEquals(Intent.ACTION_SEND, share.action)
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.telsanex.gala.fr"))
  }

  @Test
  fun backInTheForegroundHomeAsksForAnInterstitialAndGoesOn() {
    // Without the splash's interstitial, the first return to the foreground asks for one,
    // on the ads the app set up from its ad/config.json
    val advert = (AppComponentProvider.get(app) as DaggerAppComponent).advertProvider.get()
    val home = home("people://home") { putExtra("SPLASH_INTERSTITIAL_DISPLAYED_SUCCESSFULLY", false) }
    waitFor { advert.lastInterstitialTime > 0 }
    assertTrue(advert.lastInterstitialTime > 0)
    assertTrue(AdsManager.adProviders.keys.containsAll(listOf("default", "default_dfp", "default_aat")))
    assertFalse(home.isFinishing)
  }

  @Test
  fun theStoriesStripShowsTheLiveAndTheStoriesAndATapOpensTheStory() {
    // The live event first (a tap opens its link), then the wall's stories; a tap
    // opens the story, named in the toolbar
    val home = home("people://home")
    val strip = home.findViewById<RecyclerView>(R.id.storiesRV)
    waitFor { (strip.adapter?.itemCount ?: 0) >= 3 }
    strip.measure(0, 0)
    strip.layout(0, 0, 1080, 300)
    assertEquals("The winter ball, live", strip.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.labelTV).text.toString())
    val storyTitle = strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.storyTitleTV).text.toString()
    strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    assertEquals("live.example", shadowOf(home).nextStartedActivity.data!!.host)
    strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    val opened = shadowOf(home).nextStartedActivity
    assertEquals("story", opened.data!!.host)
    val story = Robolectric.buildActivity(StoryDetailActivity::class.java, opened).setup().get()
    val pages = story.findViewById<ViewPager2>(R.id.storyPager)
    waitFor { (pages.adapter?.itemCount ?: 0) > 0 }
    assertEquals(storyTitle, story.supportActionBar!!.title)
  }
}
