/*
 * Checks how a story is loaded in two ways. The first goes straight through a StoryDetailViewModel
 * over hand-built repositories. The second goes through StoryDetailActivity, opened from a deep
 * link. The repositories share one database per test instance, and the loader fetches from the
 * stub server that the companion starts. open polls the main looper until the view model has
 * picked an image, or until 5 s have passed.
 */
package tv.zenbetix.people.ui.story

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.telsanex.gala.fr.R
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import stub.waitFor
import tv.zenbetix.people.ui.story.detail.StoryDetailActivity
import unnamed.AppApis
import unnamed.AppSchedulers
import unnamed.LoaderController
import unnamed.NewsRepositoryImpl
import unnamed.PeopleRepositoryImpl
import unnamed.StorageHolder
import unnamed.StoryDetailViewModel
import unnamed.StoryRepositoryImpl
import unnamed.VideoRepositoryImpl

/** An opened story is fetched from the stub server, its pages listed from its first one, and it counts as read. */
@RunWith(RobolectricTestRunner::class)
class StoryDetailTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  private val app = RuntimeEnvironment.getApplication()
  /**
   * JUnit builds a new instance for each test, so each test gets its own database.
   */
  private val db = StorageHolder.openDatabase(StorageHolder().openDriver(app, null))
  private val schedulers = AppSchedulers()
  private val people = PeopleRepositoryImpl(db, schedulers)
  private val stories = StoryRepositoryImpl(db, schedulers)
  private val media = VideoRepositoryImpl(db, schedulers)
  /**
   * The loader writes stories into the same repository that the view model reads and marks as
   * read.
   */
  private val loader = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
    NewsRepositoryImpl(db, schedulers, media, people), people, { media }, { stories }, schedulers)

  private fun open(id: String): StoryDetailViewModel {
    val viewModel = StoryDetailViewModel(id, stories, loader, schedulers)
    val end = System.currentTimeMillis() + 5000
    // A selected image means the first page is ready; on timeout the view model is returned anyway
    // and the assertions fail.
    while (viewModel.selectedImageUrl == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return viewModel
  }

  @Test
  fun theStoryIsFetchedListedFromItsFirstPageAndRead() {
    val viewModel = open("b2")
    // items can hold pages from other stories; filtering by screenName keeps only those of b2.
    val pages = viewModel.items.value!!.filter { it.screenName == "b2" }
    assertEquals(listOf("1001", "1005", "1007", "1012", "1013", "1015"), pages.map { it.apiId })
    // The selected image is the first page's, because the story opens from its start.
    assertEquals(pages[0].imageUrl, viewModel.selectedImageUrl)
    assertTrue(stories.isStoryRead("b2"))
  }

  @Test
  fun anUnknownStorysLinkSaysItCouldNotBeFetched() {
    // The stub server does not know b9, so the fetch fails and the message view shows the fetching
    // error.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://story/b9"))
    val story = Robolectric.buildActivity(StoryDetailActivity::class.java, intent).setup().get()
    val message = story.findViewById<TextView>(R.id.storyMessageTV)
    waitFor { message.isShown }
    assertEquals(story.getString(R.string.story_fetching_error), message.text.toString())
  }

}
