package tv.zenbetix.people.ui.video

import stub.waitFor
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R
import com.telsanex.youpub.ads.PrerollPlacement
import com.telsanex.youpub.tracking.mediametrie.EstatVideoTracker
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stub.StubServer
import unnamed.AdvertPreferences
import unnamed.Analytics
import unnamed.AppApis
import unnamed.AppComponentProvider
import unnamed.DaggerAppComponent
import unnamed.PermissionStatus
import unnamed.Scheduler_Factory
import unnamed.VideoPlayerFragment

/** The video screens from the deep links the app builds (DeviceHelper.startVideo). */
@RunWith(RobolectricTestRunner::class)
class VideoDeepLinkTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()


  private fun openVideo(): VideoPlayerActivity {
    val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://video/1018"))).setup().get()
    waitFor { activity.title == "Watch: Ysolde Ferrant sings live" }
    return activity
  }

  private fun player(activity: VideoPlayerActivity) = activity.supportFragmentManager.fragments.filterIsInstance<VideoPlayerFragment>().single()

  /** The player's page calls its bridge, as its script does on the player's event. */
  private fun page(player: VideoPlayerFragment, event: String) {
    val bridge = shadowOf(player.webView).getJavascriptInterface("Android")
    bridge.javaClass.getMethod(event).apply { isAccessible = true }.invoke(bridge)
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun theVideoOfTheNewsPlaysUnderItsTitle() {
    val activity = openVideo()
    assertEquals("Watch: Ysolde Ferrant sings live", activity.title)
    val player = player(activity)
    assertEquals("6000001018", player.requireArguments().getString("extra_video_id"))
    // The remote config's preroll placement is handed to the player, whose preroll shows the
    // zone's ad: once it completes the video's page loads, and the video plays once the page is ready
    assertEquals(15, player.requireArguments().getParcelable<PrerollPlacement>("extra_ads_preroll_config")!!.freewheel!!.zoneId)
    val ad = activity.findViewById<ViewGroup>(R.id.preroll_container)
    waitFor { ad.visibility == View.VISIBLE }
    val image = (ad.getChildAt(0) as ViewGroup).let { it.getChildAt(it.childCount - 1) as ImageView }
    assertTrue(image.isShown && image.drawable != null)
    val web = shadowOf(player.webView)
    assertNull(web.lastLoadDataWithBaseURL)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(0, ad.childCount)
    assertTrue(web.lastLoadDataWithBaseURL.data.contains("data-video-id=\"6000001018\""))
    player.setControlsEnabled(true)
    page(player, "onReady")
    assertEquals("javascript:pmPlayer.play()", web.lastEvaluatedJavascript)
  }

  @Test
  fun theVideoDoesNotStartByItselfWithAutoplayOff() {
    // the setting "autoplay videos" is off (its default): the page's player has no autoplay
    // attribute, as any value of it, "false" too, turns autoplay on
    val activity = openVideo()
    waitFor { activity.findViewById<View>(R.id.preroll_container).visibility == View.VISIBLE }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    val web = shadowOf(player(activity).webView)
    assertFalse(web.lastLoadDataWithBaseURL.data.contains("autoplay"))
  }

  @Test
  fun theVideoThePlayerTakesIsCountedForItsAudience() {
    // With the user's consent (given at an earlier start: the app reads its tracking
    // configuration once), the player's tracker counts the video its page loads
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AdvertPreferences.KEY_CONSENT, PermissionStatus.GRANTED.name).commit()
    (AppComponentProvider.get(app) as DaggerAppComponent).schedulerProvider = Scheduler_Factory()
    val player = player(openVideo())
    page(player, "onLoadStart")
    assertEquals(listOf("6000001018"), ReflectionHelpers.getField<EstatVideoTracker>(player, "stateListener").measured)
  }

  @Test
  fun theRelatedVideoPlaysByItselfOnceTheVideoEnds() {
    val categories = mutableListOf<String>()
    val events = Analytics.eventSubject.subscribe { categories += it.eventCategory }
    val activity = openVideo()
    val related = activity.findViewById<RecyclerView>(R.id.associatedRV)
    // the related list has come in (with none, a completed video closes the screen)
    waitFor { ReflectionHelpers.callInstanceMethod<RecyclerView.Adapter<*>>(activity, "getAssociatedAdapter").itemCount > 0 }
    // the player's page reports the video's end
    page(player(activity), "onEnded")
    waitFor { related.childCount == 1 }
    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.associatedArticlesContainer).visibility)
    assertEquals("Video: Corentin Ferrant visits a school", related.getChildAt(0).findViewById<TextView>(R.id.associatedVideoTitleTV).text.toString())

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
    val next = shadowOf(activity).nextStartedActivity
    assertEquals("people://video/1019", next.dataString)
    assertEquals("video/related/auto", next.getStringExtra("BRIGHTCOVE_ANALYTICS_PATH"))
    events.dispose()
    // a set: the local broadcast manager outlives a test, so an earlier test's screen may count it too
    assertEquals(setOf("article-related-autoplay"), categories.filter { it.startsWith("article-related") }.toSet())
  }

  @Test
  fun aRecreatedScreensPlayerNoLongerHoldsTheOldScreen() {
    val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://video/1018"))).setup()
    waitFor { controller.get().title == "Watch: Ysolde Ferrant sings live" }
    val player = player(controller.get())
    // as on a rotation: the player fragment is kept and its page's views come back
    controller.recreate()
    assertSame(controller.get(), (player.webView!!.context as ContextWrapper).baseContext)
  }

  @Test
  fun aWebVideoOpensItsPageAndCloses() {
    // A news not stored yet is loaded with its video
    val detail = AppApis(app, OkHttpClient.Builder().build()).peopleApi.getArticleById("1022", "id").blockingGet().body()!!.data.item!!
    val page = detail.medias!!.videos!!.single().htmlUrl!!
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })

    val activity = Robolectric.buildActivity(VideoWebContentActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("people://news_video/1022"))).setup().get()
    waitFor { activity.isFinishing }
    assertEquals(page, shadowOf(activity).nextStartedActivity.dataString)
    assertTrue(activity.isFinishing)
  }
}
