/*
 * Tests star search, suggested stars and followed stars through StarsViewModel and
 * PeopleSearchFeature. The repositories and database are built per test and call the class-wide
 * stub server. One factory serves both view models to a host made from a bare activity. Data
 * controllers and the search feature report through LiveData on the main looper, so awaitOnMain
 * idles it while polling.
 */
package unnamed

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.squareup.sqldelight.db.SqlDriver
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
import tv.zenbetix.people.ui.mystar.favorites.FollowedStarsDataController
import tv.zenbetix.people.ui.mystar.suggested.SuggestedStarsDataController

/** Searching stars, the suggested stars and following stars, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class StarsTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    private lateinit var driver: SqlDriver
    private lateinit var people: PeopleRepositoryImpl
    private lateinit var news: NewsRepositoryImpl
    private lateinit var loaderController: LoaderController
    private val schedulers = AppSchedulers()
    private lateinit var factory: ViewModelFactory
    private lateinit var host: ScreenHost

    @Before
    fun open() {
        val app = RuntimeEnvironment.getApplication()
        driver = StorageHolder().openDriver(app, null)
        val db = StorageHolder.openDatabase(driver)
        people = PeopleRepositoryImpl(db, schedulers)
        val media = VideoRepositoryImpl(db, schedulers)
        news = NewsRepositoryImpl(db, schedulers, media, people)
        loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
            news, people, { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
        // A single factory maps both view model classes to their generated factories.
        factory = ViewModelFactory(mapOf(
            StarsViewModel::class.java to StarsViewModel_Factory({ people }, { schedulers }, { loaderController }),
            PeopleSearchFeature::class.java to PeopleSearchFeature_Factory({ people }, { loaderController }, { schedulers })))
        host = ActivityScreenHost(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
    }

    @After
    fun close() = driver.close()

    /**
     * This polls at most 300 rounds of 10 ms sleep, about three seconds, before failing.
     */
    private fun <T> awaitOnMain(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing delivered")
    }

    /** Searches, and waits until the server has answered (asked, for keywords that are not blank). */
    private fun search(keywords: String): PeopleSearchFeature {
        val feature = host.viewModelProvider(factory).get(PeopleSearchFeature::class.java)
        val loading = mutableListOf<Boolean>()
        // The observer is registered before the search so the first true loading value is not
        // missed.
        feature.loading.observeForever { loading += it }
        feature.search(keywords)
        // Blank keywords are not awaited, since no request and so no loading true is expected;
        // waiting would time out.
        if (keywords.isNotBlank()) awaitOnMain { loading.takeIf { true in it && !it.last() } }
        return feature
    }

    @Test
    fun searchShowsTheStarsTheServerFinds() {
        val feature = search("Velloux")
        // results may still be empty before the server's answer is stored, so a non-empty list is
        // awaited.
        assertEquals(listOf("p01"), awaitOnMain { feature.results.value?.takeIf { it.isNotEmpty() } }.map { it.apiId })
    }

    @Test
    fun blankKeywordsFindNoStar() {
        assertEquals(emptyList<People2>(), search("  ").results.value)
        // Nothing was asked of the server, so nothing was stored.
        assertEquals(0, people.searchPeople("").blockingFirst().size)
    }

    @Test
    fun keywordsMatchingNoStarFindNone() {
        val feature = search("Nobodyhere")
        // awaitOnMain returns as soon as results is non-null, which here is an empty list.
        assertEquals(emptyList<People2>(), awaitOnMain { feature.results.value })
    }

    @Test
    fun suggestedStarsAreRankedByPopularity() {
        var shown: List<People2>? = null
        SuggestedStarsDataController(host, factory, object : StarsListener {
            override fun showStars(stars: List<People2>) { shown = stars }
        })
        // The wait holds until all twelve suggested stars are shown, so the order is read from the
        // complete list.
        val ranked = awaitOnMain { shown?.takeIf { it.size == 12 } }
        assertEquals(listOf("p10", "p01", "p07", "p06"), ranked.take(4).map { it.apiId })
        assertEquals("p12", ranked.last().apiId)
    }

    @Test
    fun followedStarsAreTheUsersChoice() {
        // The search stores p01 locally, so the status change below has a stored star to update.
        val star = awaitOnMain { search("Velloux").results.value?.firstOrNull() }
        var shown: List<People2>? = null
        FollowedStarsDataController(host, object : StarsListener {
            override fun showStars(stars: List<People2>) { shown = stars }
        }, factory)

        // The controller is already observing, so marking the star followed updates shown without
        // another call.
        people.setPeopleStatus(star.apiId, true, true)
        assertEquals(listOf("p01"), awaitOnMain { shown?.takeIf { it.isNotEmpty() } }.map { it.apiId })
        assertEquals(listOf("p01"), people.getPeopleIdList())

        // A false last argument unfollows. The star stays stored, with userFavorites false.
        people.setPeopleStatus(star.apiId, true, false)
        awaitOnMain { shown?.takeIf { it.isEmpty() } }
        assertEquals(false, people.searchPeople("Velloux").blockingFirst().single().userFavorites)
    }
}
