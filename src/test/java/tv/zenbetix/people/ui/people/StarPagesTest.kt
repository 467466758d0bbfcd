/*
 * Checks that the biography and associated-stars data controllers read a star stored from the
 * detail that the stub server serves. Each test instance starts its own server and database
 * driver, and closes both after. storeStar fetches a star through a Retrofit PeopleApi, built with
 * Moshi and RxJava2 adapters, and saves it in the repository. The controllers then load from that
 * repository and deliver on the main thread, and awaitOnMain polls the main looper for the result.
 */
package tv.zenbetix.people.ui.people

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.squareup.moshi.Moshi
import com.squareup.sqldelight.db.SqlDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stub.StubServer
import tv.zenbetix.people.data.network.response.json.DateTimeConverter
import tv.zenbetix.people.ui.people.associated.AssociatedPeopleDataController
import tv.zenbetix.people.ui.people.biography.PeopleBiographyDataController
import unnamed.ActivityScreenHost
import unnamed.AppSchedulers
import unnamed.AssociatedPeopleViewPresenter
import unnamed.People2
import unnamed.PeopleApi
import unnamed.PeopleBiographyListener
import unnamed.PeopleDetailEntry
import unnamed.PeopleRepositoryImpl
import unnamed.StorageHolder

/** A star's biography and related stars, read from the star's detail that the stub server serves. */
@RunWith(RobolectricTestRunner::class)
class StarPagesTest {
    /**
     * A new server for each test; storeStar reaches it through server.baseUrl.
     */
    private val server = StubServer().start()
    private val driver: SqlDriver = StorageHolder().openDriver(RuntimeEnvironment.getApplication(), null)
    private val repository = PeopleRepositoryImpl(StorageHolder.openDatabase(driver), AppSchedulers())
    /**
     * The controllers run on a host built from a set-up AppCompatActivity.
     */
    private val host = ActivityScreenHost(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())

    @After
    fun close() {
        driver.close()
        server.close()
    }

    private fun storeStar(id: String) {
        // The DateTimeConverter is registered with Moshi so the detail's date fields can be read.
        val api = Retrofit.Builder().baseUrl(server.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(DateTimeConverter).build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(PeopleApi::class.java)
        // blockingGet waits for the response; body, data and item are forced with !!, so a missing
        // star throws before anything is saved.
        repository.saveDetail(api.getPersonById(id, "id").blockingGet().body()!!.data!!.item!!)
    }

    /**
     * Runs up to 200 rounds: each one idles the main looper, returns the first non-null value,
     * then sleeps 10 ms. That is about 2 s of sleeping before it gives up with an AssertionError.
     */
    private fun <T> awaitOnMain(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing delivered")
    }

    @Test
    fun biographyShowsTheStoredStar() {
        storeStar("p01")
        var shown: PeopleDetailEntry? = null
        val view = object : PeopleBiographyListener {
            override fun handle(people: PeopleDetailEntry) { shown = people }
        }
        // A null argument starts the load.
        PeopleBiographyDataController(host, repository, AppSchedulers(), view, "p01").loadData(null)

        val star = awaitOnMain { shown }
        assertEquals("Amaris Velloux", star.fullName)
        assertTrue(star.biography!!.contains("actress from France"))
    }

    @Test
    fun relatedStarsAreThoseOfTheStarsRelations() {
        storeStar("p01")
        var shown: List<People2>? = null
        val view = object : AssociatedPeopleViewPresenter {
            override fun setItems(items: List<People2>) { shown = items }
        }
        val controller = AssociatedPeopleDataController(host, view, "p01", repository, AppSchedulers())
        controller.loadData(null)

        // Sorted so the order of delivery does not matter: the related stars are p05 and p07.
        assertEquals(listOf("p05", "p07"), awaitOnMain { shown }.map { it.apiId }.sorted())
        // The controller also keeps the star itself, whose id is the one it was given.
        assertEquals("p01", awaitOnMain { controller.people }.apiId)
    }

    @Test
    fun anEmptyStarIdAsksForNoRelatedStars() {
        storeStar("p01")
        var shown: List<People2>? = null
        val view = object : AssociatedPeopleViewPresenter {
            override fun setItems(items: List<People2>) { shown = items }
        }
        val controller = AssociatedPeopleDataController(host, view, "", repository, AppSchedulers())
        controller.loadData(null)

        // The star is still looked up, but no star has an empty id: nothing is shown.
        Thread.sleep(300)
        // After the fixed wait, one idle runs whatever was posted; neither the view nor the
        // controller has received a star.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shown)
        assertEquals(null, controller.people)
    }
}
