/*
 * Checks VideoDataController under Robolectric. One test saves the first video of article "1013"
 * through VideoRepositoryImpl, builds the controller for that news id, and pumps the main looper
 * until the listener's bindVideo is called. The other test writes the autoplay preference off and
 * reads isPlaybackAllowed. A new SQL driver is opened before each test and closed after it, while
 * the StubServer is shared by the whole class. controller() wires every repository to the video
 * repository's database, so what a test saves is what the controller reads.
 */
package tv.zenbetix.people.ui.video

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.squareup.sqldelight.db.SqlDriver
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import unnamed.ActivityScreenHost
import unnamed.AdvertConfig
import unnamed.AdvertPreferences
import unnamed.AdvertProvider
import unnamed.AppApis
import unnamed.AppConfig
import unnamed.AppPreferences
import unnamed.AppSchedulers
import unnamed.Article2
import unnamed.AuthHostView
import unnamed.LoaderController
import unnamed.NewsDetail
import unnamed.NewsRepositoryImpl
import unnamed.PeopleRepositoryImpl
import unnamed.RemoteConfig
import unnamed.StorageHolder
import unnamed.StoryRepositoryImpl
import unnamed.TrackingConfig
import unnamed.Video2
import unnamed.VideoListener
import unnamed.VideoRepositoryImpl
import unnamed.VideoViewModel
import unnamed.ViewModelFactory

/** The video screen's controller binds the stored video of the news; autoplay follows the settings. */
@RunWith(RobolectricTestRunner::class)
class VideoScreenTest {
  /**
   * The server is class-wide: started before the first test and closed after the last, so both
   * tests see the same served data.
   */
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  /**
   * This one preferences file backs both appPreferences and AdvertPreferences, so a value a test
   * writes here is the value controller() reads.
   */
  private val prefs = app.getSharedPreferences("video", 0)
  private val appPreferences = AppPreferences(app, dagger.Lazy { prefs }, 1)
  private lateinit var driver: SqlDriver
  private lateinit var videos: VideoRepositoryImpl
  /**
   * Keeps every bindVideo argument in call order, nulls included, so a test can count the binds
   * and check which video came.
   */
  private val bound = mutableListOf<Video2?>()
  /**
   * Only bindVideo is recorded; the other callbacks are accepted and ignored.
   */
  private val screen = object : VideoListener {
    override fun onNewsDetail(detail: NewsDetail) {}
    override fun onNewsLoaded(news: Article2) {}
    override fun bindVideo(video: Video2?) { bound += video }
    override fun onAssociatedVideosLoaded(associatedVideos: MutableList<Video2>) {}
  }

  @Before
  fun open() {
    driver = StorageHolder().openDriver(app, null)
    videos = VideoRepositoryImpl(StorageHolder.openDatabase(driver), AppSchedulers())
  }

  @After
  fun close() = driver.close()

  /**
   * Builds a complete controller for newsId. The view model gets the same newsId through the
   * factory's Provider. News, people, loaders and stories all share videos.database, so a video
   * saved with saveNewsVideos is visible to the controller.
   */
  private fun controller(newsId: String): VideoDataController {
    val schedulers = AppSchedulers()
    val people = PeopleRepositoryImpl(videos.database, schedulers)
    val news = NewsRepositoryImpl(videos.database, schedulers, videos, people)
    val loaders = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()), news, people, { videos }, { StoryRepositoryImpl(videos.database, schedulers) }, schedulers)
    val factory = ViewModelFactory(mapOf(VideoViewModel::class.java to Provider { VideoViewModel(videos, news, loaders, schedulers, newsId) }))
    val advert = AdvertProvider(app, false, object : AdvertConfig {
      override val databases: Array<AuthHostView?> = emptyArray()
    }, AppConfig(false), AdvertPreferences(prefs))
    // A real, fully set-up FragmentActivity hosts the controller.
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    return VideoDataController(ActivityScreenHost(activity), factory, RemoteConfig(), appPreferences, screen, advert, TrackingConfig(true, false), newsId)
  }

  @Test
  fun theStoredVideoOfTheNewsIsBound() {
    // Reads the article with a blocking call through the app's own API client; the test fails at
    // once if the body, item, medias or videos is null.
    val detail = AppApis(app, OkHttpClient.Builder().build()).peopleApi.getArticleById("1013", "id").blockingGet().body()!!.data.item!!
    val video = detail.medias!!.videos!!.first()
    // Stored under the same id the controller is built with; a different id would leave nothing to
    // bind.
    videos.saveNewsVideos(listOf(video), "1013")

    controller("1013")
    // Waits at most 5 s, idling the main looper and sleeping 10 ms between checks, so results
    // posted back to the main thread get delivered; the loop stops at the first bind.
    val end = System.currentTimeMillis() + 5000
    while (bound.isEmpty() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // Exactly one bind is expected, and a null video would fail on the !! below.
    assertEquals(1, bound.size)
    assertEquals(video.htmlUrl, bound[0]!!.htmlUrl)
  }

  @Test
  fun autoplayIsOffWhenTheSettingIsOff() {
    // apply() updates the in-memory preferences immediately, so the controller built on the next
    // line already reads false.
    prefs.edit().putBoolean(appPreferences.autoPlayKey, false).apply()
    assertFalse(controller("1013").isPlaybackAllowed())
  }
}
