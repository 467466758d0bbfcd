/*
 * A screen test for the photo slideshow. It first stores star p01's detail and its first page of
 * articles in the app component's own repositories, which the slideshow activity reads. It then
 * opens the slideshow link with the last article as start. It polls until the title, the pager's
 * item count and its current item all match, then checks the 1-based counter and the news sheet
 * below.
 */
package unnamed

import stub.waitFor
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.telsanex.gala.fr.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.StubServer
import tv.zenbetix.people.ui.people.diapo.PeopleDiapoActivity

/**
 * A star's photo slideshow from the link an article's photo strip builds
 * (`people_slideshow/<star id>?start=<news id>`): the star's stored photos, opened on the one tapped,
 * its news in the sheet below.
 */
@RunWith(RobolectricTestRunner::class)
class StarSlideshowScreenTest {
    /**
     * One stub server, pointed at by the app, serves the whole class.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }

    /**
     * StarScreens supplies the app component's people repository, which is the same one the
     * activity reads.
     */
    private val screens = StarScreens()

    @Test
    fun theStarsPhotosOpenOnThePhotoTapped() {
        // The test goes through the app's Dagger component so the stored data lands where the
        // activity looks.
        val app = AppComponentProvider.get(RuntimeEnvironment.getApplication()) as DaggerAppComponent
        val api = app.loaderControllerProvider.get().restApi()
        screens.people.saveDetail(api.getPersonById("p01", "id").blockingGet().body()!!.data!!.item!!)
        // Offset 0 and 20 select the first page of p01's articles; they are stored as article
        // details.
        val articles = api.getArticlesByPeople("p01", null, 0, 20).blockingGet().body()!!.data!!.items
        app.newsRepositoryProvider.get().insertArticleDetails(articles)
        // With the last article as start, the pager must move off position 0 whenever there is
        // more than one article.
        val start = articles.last()

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://people_slideshow/p01?start=${start.resource.id}"))
        val activity = Robolectric.buildActivity(PeopleDiapoActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.slideshow_pager)
        val title = activity.findViewById<TextView>(android.R.id.title)
        // The current page's item is read from the adapter's differ list. It is null until that
        // list reaches the current position.
        fun shown() = (pager.adapter as BaseAdapter<*>).differ.currentList.getOrNull(pager.currentItem) as NewsItem?
        waitFor { title.text.isNotEmpty() && pager.adapter?.itemCount == articles.size && shown()?.apiId == start.resource.id }

        assertEquals("Amaris Velloux", title.text.toString())
        assertEquals(start.resource.id, shown()?.apiId)
        // The counter is 1-based: the item at position 2 of 5 reads "3 sur 5".
        assertEquals("${pager.currentItem + 1} sur ${articles.size}", activity.findViewById<TextView>(R.id.slideshow_title).text.toString())
        fun sheetTitle() = activity.findViewById<TextView>(R.id.news_title_seo)?.text?.toString()
        // The sheet fills in separately, so it is polled on its own.
        waitFor { sheetTitle() == start.titleSeo }
        assertEquals(start.titleSeo, sheetTitle())
    }
}
