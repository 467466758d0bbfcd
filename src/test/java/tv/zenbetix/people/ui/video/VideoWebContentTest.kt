/*
 * Runs VideoWebContentDataController against a VideoRepository and records the listener calls as
 * tagged strings in call order. startOn builds the controller on a fresh FragmentActivity, then
 * pumps the main looper until the first call arrives or five seconds pass. One test saves the
 * first video of article "1013" and expects a single loadUrl with its page URL. The other wraps
 * the real repository so that getNews fails, and expects only the error text. The StubServer is
 * shared by the class; the SQL driver is opened per test.
 */
package tv.zenbetix.people.ui.video

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.squareup.sqldelight.db.SqlDriver
import io.reactivex.Observable
import java.io.IOException
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import unnamed.AppApis
import unnamed.AppSchedulers
import unnamed.StorageHolder
import unnamed.Video2
import unnamed.VideoRepository
import unnamed.VideoRepositoryImpl
import unnamed.VideoWebContentListener

/** The web video screen's controller opens the stored video of the news, or says it can't. */
@RunWith(RobolectricTestRunner::class)
class VideoWebContentTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private lateinit var driver: SqlDriver
  private lateinit var repository: VideoRepositoryImpl
  /**
   * The prefixes text:, html: and url: show which callback fired. showProgress is not recorded, so
   * a progress toggle alone does not end the wait in startOn.
   */
  private val shown = mutableListOf<String>()
  private val screen = object : VideoWebContentListener {
    override fun showProgress(show: Boolean, bottom: Boolean) {}
    override fun setText(text: CharSequence) { shown += "text:$text" }
    override fun openUrl(url: String) { shown += "html:$url" }
    override fun loadUrl(url: String) { shown += "url:$url" }
  }

  @Before
  fun open() {
    driver = StorageHolder().openDriver(RuntimeEnvironment.getApplication(), null)
    repository = VideoRepositoryImpl(StorageHolder.openDatabase(driver), AppSchedulers())
  }

  @After
  fun close() = driver.close()

  private fun startOn(videos: VideoRepository, newsId: String) {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // Constructing the controller is enough to start the read; nothing else is called on it.
    VideoWebContentDataController(ActivityScreenHost(activity), screen, videos, AppSchedulers(), newsId)
    val end = System.currentTimeMillis() + 5000
    while (shown.isEmpty() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun theStoredVideoOfTheNewsIsOpened() {
    val app = RuntimeEnvironment.getApplication()
    val detail = AppApis(app, OkHttpClient.Builder().build()).peopleApi.getArticleById("1013", "id").blockingGet().body()!!.data.item!!
    val video = detail.medias!!.videos!!.first()
    repository.saveNewsVideos(listOf(video), "1013")

    startOn(repository, "1013")
    // A video with its provider keeps no embed code: its page is loaded.
    assertEquals(listOf("url:${video.htmlUrl}"), shown)
  }

  @Test
  fun aFailedReadShowsTheMessage() {
    // Kotlin delegation sends every VideoRepository member to the real repository except getNews,
    // which fails at once with an IOException.
    val failing = object : VideoRepository by repository {
      override fun getNews(newsId: String): Observable<Video2> = Observable.error(IOException("disk"))
    }
    startOn(failing, "1013")
    // An exact one-element list also proves that no url: or html: call was made after the failure.
    assertEquals(listOf("text:Impossible de charger la vidéo"), shown)
  }
}
