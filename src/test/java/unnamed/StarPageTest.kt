/*
 * Tests the view models and data controllers behind the star page without its activity. Each test
 * gets its own hand-wired set of repositories over one SQLDelight database, with a
 * LoaderController whose real OkHttp client talks to the class-wide stub server. Results are
 * posted to the main looper, so awaitOnMain idles it and polls until a value appears. The tests
 * then check either what a fake screen callback received or what the repositories stored.
 */
package unnamed

import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import tv.zenbetix.people.ui.people.PeopleDetailDataController
import tv.zenbetix.people.ui.people.news.PeopleNewsListDataController

/** A star's page, its news tabs and the news of the stars followed, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class StarPageTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val schedulers = AppSchedulers()
    private lateinit var driver: SqlDriver
    private lateinit var people: PeopleRepositoryImpl
    private lateinit var news: NewsRepositoryImpl
    private lateinit var loaderController: LoaderController

    @Before
    fun open() {
        // A driver is opened for each test and closed in close().
        driver = StorageHolder().openDriver(app, null)
        val db = StorageHolder.openDatabase(driver)
        people = PeopleRepositoryImpl(db, schedulers)
        val media = VideoRepositoryImpl(db, schedulers)
        news = NewsRepositoryImpl(db, schedulers, media, people)
        // Media and story repositories are handed over as provider lambdas, not instances.
        loaderController = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
            news, people, { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
    }

    @After
    fun close() = driver.close()

    /**
     * Each round idles the main looper so posted deliveries run, then returns the first non-null
     * value. It gives up after 1000 rounds of 10 ms sleep, which is about ten seconds.
     */
    private fun <T> awaitOnMain(value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing delivered")
    }

    /**
     * The factory can build only PeopleViewModel. The page link is its Uri, and every dependency
     * is supplied by a lambda.
     */
    private fun starPageFactory(uri: String) = ViewModelFactory(mapOf(PeopleViewModel::class.java to PeopleViewModel_Factory(
        { app }, { Uri.parse(uri) }, { loaderController }, { people },
        { Tracking(FirebaseAnalytics.getInstance(app)) }, { schedulers })))

    private fun starPage(uri: String): PeopleViewModel {
        // A new bare activity hosts each call's view model, so no view model is reused between
        // calls.
        val host = ActivityScreenHost(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        return host.viewModelProvider(starPageFactory(uri)).get(PeopleViewModel::class.java)
    }

    @Test
    fun theStarPageShowsTheStarOfItsIdAndSharesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var shown: PeopleDetailEntry? = null
        // The fake page keeps the last star bound, has no tracker and ignores snackbars.
        val page = object : ChannelReceiver {
            override val pagerView = android.view.View(activity)
            override fun getTracker(): NewsLoader? = null
            override fun bindPeople(people: PeopleDetailEntry) { shown = people }
            override fun showSnackbar(message: CharSequence) {}
        }
        // Nothing is called on the controller before waiting for shown, so building it must start
        // the load.
        val controller = PeopleDetailDataController(ActivityScreenHost(activity), page, starPageFactory("people://people/p01"))

        assertEquals("Amaris Velloux", awaitOnMain { shown }.fullName)
        // The load also stores the related stars. They are sorted so the check does not depend on
        // stored order.
        assertEquals(listOf("p05", "p07"), people.observeRelatedPeople("p01").blockingFirst().map { it.apiId }.sorted())
        controller.share()
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // The shared text is the star's name, a space, then an http link.
        assertTrue(sent.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.startsWith("Amaris Velloux http"))
    }

    @Test
    fun aStarLinkKeepsTheFirstTwoSegmentsOfItsPath() {
        // With path /people/elias-tormund/photos, only /people/elias-tormund is kept, and the star
        // is then found by that path as p07.
        val page = starPage("people://people_from_path/people/elias-tormund/photos")
        assertEquals("/people/elias-tormund", page.peoplePath)
        assertEquals("p07", awaitOnMain { page.newsLiveData.value }.apiId)
    }

    @Test
    fun anUnknownStarShowsNothing() {
        val page = starPage("people://people/p99")
        val states = mutableListOf<Resource2<*>>()
        page.detailLiveData.observeForever { states += it }
        // The wait ends only after a Loading state has been recorded and the latest state is a
        // Failure.
        awaitOnMain { states.takeIf { Resource2.Loading in it && it.last() is Resource2.Failure } }
        // The server's 404 stores no star, so the page has none to show.
        Thread.sleep(200)
        // The sleep and idle give any late delivery a chance to arrive before newsLiveData is
        // checked to still be null.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, page.newsLiveData.value)
    }

    @Test
    fun theVideoTabShowsOnlyTheStarsVideos() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var shown: List<NewsItem>? = null
        val states = mutableListOf<Boolean>()
        val tab = object : PeopleNewsView {
            override fun setItems(items: List<NewsItem>) { shown = items }
            override fun onFlagChanged(flagged: Boolean) {}
            override fun setLoadingState(loading: Boolean, error: Boolean) { states += loading }
            override fun setHasMore(hasMore: Boolean) {}
        }
        // The view model is built for tab index 1 of star p01, the tab the assertions expect to
        // hold videos.
        val factory = ViewModelFactory(mapOf(PeopleNewsViewModel::class.java to
            PeopleNewsViewModel_Factory({ 1 }, { "p01" }, { loaderController }, { news }, { schedulers })))
        // Nothing else is called, so building the controller with AppConfig(false) starts the
        // tab's load.
        PeopleNewsListDataController(ActivityScreenHost(activity), tab, factory, AppConfig(false))

        val videos = awaitOnMain { shown?.takeIf { it.isNotEmpty() } }
        assertEquals(1, videos.size)
        assertTrue(videos.single().hasVideo)
        // Only the videos were asked of the server, and the tab stopped loading once answered.
        assertTrue(news.observePeopleNews("p01").blockingFirst().all { it.hasVideo })
        // This waits until a true loading flag has been recorded and the latest flag is false.
        awaitOnMain { states.takeIf { true in it && !it.last() } }
    }

    @Test
    fun myStarsNewsAreTheNewsOfTheStarsFollowed() {
        // Page 0 of popular people is stored first, so p10 exists locally before its status is
        // set.
        people.saveAllPeople(loaderController.restApi().getPopularPeople(0).blockingGet().body()!!.data!!.items)
        // The last argument true marks p10 followed; StarsTest passes false there to unfollow.
        people.setPeopleStatus("p10", true, true)
        // The first three constructor arguments are null. load() fetches the news of the stars
        // marked followed into the news repository.
        val request = FavoritePeopleRepository(null, null, null, loaderController.restApi(), news, people, schedulers)
        request.load()
        val stored = awaitOnMain { news.observePeopleNews("p10").blockingFirst().takeIf { it.isNotEmpty() } }
        // Followed p10 gets three stored news. p01 was not followed, so it gets none.
        assertEquals(3, stored.size)
        assertTrue(news.observePeopleNews("p01").blockingFirst().isEmpty())
    }
}
