/*
 * Builds its own Retrofit PeopleApi, with Moshi and an RxJava2 call adapter, against a stub server
 * started for each test. It loads the stories-people wall through StoriesSource into a per-test
 * database. The test polls the story table for up to five seconds while idling the main looper,
 * then counts the repository's menu items.
 */
package unnamed

import android.os.Looper
import com.squareup.moshi.Moshi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stub.StubServer
import tv.zenbetix.people.data.network.response.json.DateTimeConverter

/** The stories strip's data: the stories of a wall fetched from the stub server land in the cache the strip reads. */
@RunWith(RobolectricTestRunner::class)
class StoriesSourceTest {
  /**
   * The server and database belong to this test instance and are closed in stop().
   */
  private val server = StubServer().start()
  private val driver = StorageHolder().openDriver(RuntimeEnvironment.getApplication(), null)
  private val db = StorageHolder.openDatabase(driver)

  @After
  fun stop() {
    server.close()
    driver.close()
  }

  @Test
  fun aWallsStoriesAreStoredForTheStrip() {
    val api = Retrofit.Builder().baseUrl(server.baseUrl)
      .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(DateTimeConverter).build()))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build().create(PeopleApi::class.java)
    val repository = StoryRepositoryImpl(db, AppSchedulers())
    StoriesSource(api, "stories-people", repository, AppSchedulers()).load()
    val end = System.currentTimeMillis() + 5000
    // The loop ends once any story with a picture is stored or after five seconds. A timeout still
    // reaches the assertion, which then fails on the count.
    while (db.storyQueries.storyWithPicture(::StoryItem).executeAsList().isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idle()
    }
    assertEquals(2, repository.observeMenuItems().blockingFirst().size)
  }
}
