/*
 * Builds the home screen's stories strip by hand inside a bare AppCompatActivity that shows the
 * home layout. A StoryComponent is wired with repositories over a fresh database and a loader that
 * reaches the stub server. The holder loads the live event and the stories. The test pumps the
 * main looper until both have arrived, lays the list out, taps the first story and checks the link
 * of the activity that tap starts.
 */
package tv.zenbetix.people.ui.story

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.telsanex.gala.fr.R
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.ui.story.list.StoryListHolder
import unnamed.ActivityScreenHost
import unnamed.AppApis
import unnamed.AppSchedulers
import unnamed.LoaderController
import unnamed.NewsLoader
import unnamed.NewsRepositoryImpl
import unnamed.PeopleRepositoryImpl
import unnamed.StorageHolder
import unnamed.StoryComponent
import unnamed.StoryListModule
import unnamed.StoryRepositoryImpl
import unnamed.TrackedScreen
import unnamed.Tracking
import unnamed.VideoRepositoryImpl

/** The home's stories strip lists the live event and the wall's stories; a tap opens the story's deep link. */
@RunWith(RobolectricTestRunner::class)
class StoryStripTest {
  companion object {
    private lateinit var server: StubServer

    @BeforeClass @JvmStatic
    fun start() { server = StubServer().start().pointApp() }

    @AfterClass @JvmStatic
    fun stop() = server.close()
  }

  @Test
  fun theStripShowsTheLiveAndTheStoriesAndATapOpensTheStory() {
    // The theme is set before setup so that the home layout's themed views can inflate.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme_NoActionBar) }.setup().get()
    activity.setContentView(R.layout.activity_home)
    val db = StorageHolder.openDatabase(StorageHolder().openDriver(activity, null))
    val schedulers = AppSchedulers()
    val people = PeopleRepositoryImpl(db, schedulers)
    val stories = StoryRepositoryImpl(db, schedulers)
    val media = VideoRepositoryImpl(db, schedulers)
    val loader = LoaderController(activity, AppApis(activity, OkHttpClient.Builder().build()),
      NewsRepositoryImpl(db, schedulers, media, people), people, { media }, { stories }, schedulers)
    val tracking = Tracking(FirebaseAnalytics.getInstance(activity))
    val screen = object : TrackedScreen {
      override val analyticsController = tracking
      override val pageInfo: NewsLoader? = null
    }
    // The module takes the strip's RecyclerView from the home layout; there is no saved state to
    // restore.
    val module = StoryListModule(activity.findViewById<View>(R.id.storiesRV), ActivityScreenHost(activity), null)
    // Each provider returns the same object on every call, so the component and the test share the
    // loader, schedulers and tracking.
    val component = StoryComponent(module, screen, Provider { loader }, Provider { schedulers }, Provider { activity },
      Provider { FirebaseDatabase.getInstance() }, Provider { tracking })
    // The holder takes its view, navigator and saved state from the module, and everything else
    // from the component.
    val holder = StoryListHolder(module.provideView(), module.provideNavigator(), module.savedState, screen, component)

    val end = System.currentTimeMillis() + 5000
    // Waits up to 5 s for the live entry and for at least two stories.
    while ((holder.adapter.live == null || holder.adapter.items.list.size < 2) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    // The live cell first, then the two stories of the wall.
    assertEquals(3, holder.adapter.itemCount)
    // Robolectric does not lay views out by itself; measuring and laying out the list creates the
    // view holders to click.
    holder.recyclerView.measure(0, 0)
    holder.recyclerView.layout(0, 0, 1000, 300)
    // Position 0 is the live cell, so position 1 is the first story, which is items.list[0].
    holder.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    val opened: Intent = shadowOf(activity).nextStartedActivity
    // The deep link ends with the story's apiId.
    assertEquals("people://story/" + holder.adapter.items.list[0].apiId, opened.dataString)
  }
}
