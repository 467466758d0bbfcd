package unnamed

import stub.waitFor
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import com.intentsoftware.addapptr.AATKit
import com.outbrain.OBSDK.Outbrain
import com.telsanex.gala.fr.R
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
import tv.zenbetix.adsmanager.view.GenericBannerView
import tv.zenbetix.people.PeopleApplication
import tv.zenbetix.people.data.receiver.SharingReceiver
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerActivity
import tv.zenbetix.people.ui.slideshow.SlideShowActivity
import tv.zenbetix.people.ui.tag.NewsOfTagListActivity
import tv.zenbetix.witness.analytics.gan.GANImpl

/**
 * The article pager and the article screen from their deep links (the text size from a slideshow's sheet), on the news of the
 * tag "fashion" as its screen stores them: the video of Sélène Ortavi, her announcement, her
 * awards' slideshow.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleScreenTest {
    /**
     * One StubServer instance is kept for every test of the class, so baseUrl in the assertions is
     * the address the app was pointed at.
     */
    companion object {
        private lateinit var server: StubServer

        /**
         * The server is started, then the app is pointed at it, and the result of pointApp is what
         * is stored.
         */
        @BeforeClass @JvmStatic
        fun start() { server = StubServer().start().pointApp() }

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }


    /** The tag's screen stores its news, as when the pager is opened from it. */
    @Before
    fun storeTheTagsNews() {
        // The tag in this link is the same as the tag in every tag_news pager link below, so those
        // links find this screen's stored list.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://tag/fashion"))
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // and begins loading.
        val tag = Robolectric.buildActivity(NewsOfTagListActivity::class.java, intent).setup().get()
        // If no HashTagFragment is registered under this tag, the cast throws and every test fails
        // in setup.
        val list = tag.supportFragmentManager.findFragmentByTag("NEWS_FROM_TAG") as HashTagFragment
        // The list must hold three news, since the links use positions 0 to 2. In the screen-view
        // test these are ids 1023, 1003 and 1031.
        waitFor { list.adapter!!.items.size == 3 }
    }

    /**
     * Each call builds a new activity, so a test can open a second pager from the data of an
     * intent started by the first.
     */
    private fun open(link: String) = Robolectric.buildActivity(NewsDetailPagerActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /** The page on screen once its article is shown in full (its body and its stars loaded). */
    private fun shownPage(pager: NewsDetailPagerActivity): View {
        // The lambda below writes this variable, so after waitFor it holds the view from the last
        // poll.
        var page: View? = null
        waitFor {
            // The ViewPager keeps neighbour pages created but not resumed, so the first resumed
            // fragment is the one on screen.
            page = pager.supportFragmentManager.fragments.firstOrNull { it.isResumed }?.view
            // A page counts as shown only when its lead starts with "A fictional" and its people
            // container has at least one child. Any null along the chain gives false rather than
            // an exception, so polling continues.
            page?.findViewById<TextView>(R.id.newsLead)?.text?.startsWith("A fictional") == true &&
                (page?.findViewById<ViewGroup>(R.id.associatedPeopleContainer)?.childCount ?: 0) > 0
        }
        // The condition is false while page is null, so once it has held this is non-null.
        return page!!
    }

    private fun title(page: View) = page.findViewById<TextView>(R.id.news_title_seo).text.toString()

    /**
     * The shadow's nextStartedActivity removes the intent it returns, so each call yields the next
     * launch. It gives null when nothing was started.
     */
    private fun started(pager: NewsDetailPagerActivity) = shadowOf(pager).nextStartedActivity

    /** The article's list laid out in full, so that its related articles are bound too. */
    private fun list(page: View) = page.findViewById<RecyclerView>(R.id.recyclerview).apply {
        // A RecyclerView binds only rows that fit its height, so a 1080 by 20000 pixel frame binds
        // the related articles and banner far below the text. Every call measures and lays out
        // again.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    @Test
    fun thePagerOpensAtTheTappedArticleAndSwipesToTheNext() {
        // Position 1 opens at the second stored news, the announcement, not at the first.
        val pager = open("people://news_paging?type=tag_news&position=1&tag=fashion")
        assertEquals("Sélène Ortavi announces a surprise project - stub news", title(shownPage(pager)))

        // Setting currentItem directly swipes with no touch, and shownPage then waits until the
        // new page is resumed and filled.
        pager.findViewById<ViewPager>(R.id.news_pager).currentItem = 2
        assertEquals("Photos: Sélène Ortavi at the awards - stub news", title(shownPage(pager)))
    }

    @Test
    fun anArticleShowsItsTextPicturePeopleTagsAndRelatedNews() {
        val page = shownPage(open("people://news_paging?type=tag_news&position=1&tag=fashion"))
        // The shadow records the last loadDataWithBaseURL call, so the body HTML and base URL are
        // checked without rendering.
        val body = shadowOf(page.findViewById<WebView>(R.id.news_body)).lastLoadDataWithBaseURL
        // Only the end of the HTML is asserted, so whatever the page puts before the article's
        // paragraphs is not checked.
        assertTrue(body.data.endsWith("<p>Sélène Ortavi announces a surprise project.</p><p>This text belongs to the stub data: no real person or event is described.</p></body>"))
        // The body's base URL is the magazine site, so relative links in the article resolve
        // against it.
        assertEquals("https://www.magazine.example", body.baseUrl)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.news_detail_picture).visibility)
        val tags = page.findViewById<ViewGroup>(R.id.hashTagContainer)
        // The tags are compared in child order, so a reordering fails the test even with the same
        // tags.
        assertEquals(listOf("ortavi", "fashion", "stub"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        val people = page.findViewById<ViewGroup>(R.id.associatedPeopleContainer)
        assertEquals(listOf("Sélène Ortavi", "Ysolde Ferrant"), (0 until people.childCount).map {
            people.getChildAt(it).findViewById<TextView>(R.id.peopleNameTV).text.toString() })
        // The author stored with the article, under it with the publication date
        val author = page.findViewById<TextView>(R.id.authorTextView)
        // isShown needs the view and all its ancestors visible, so this waits until the author
        // block is displayed.
        waitFor { author.isShown }
        // The author and the publication date share one text, separated by a newline, with the
        // date in upper case.
        assertEquals("Sacha Montravel\n6 DÉCEMBRE 2026 À 11:01", author.text.toString())
        // A null list of news counts as empty through orEmpty, so the wait continues until related
        // news arrive.
        waitFor { (list(page).adapter as NewsDetailAdapter).newsItems.orEmpty().isNotEmpty() }
        // list(page) lays the view out again so the new rows are bound. Only laid-out children are
        // visited, and only NewsItemViewHolder rows are kept.
        val related = list(page).let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<NewsItemViewHolder>()
        assertTrue(related.isNotEmpty())
        // The open article must not appear among its own related news.
        assertTrue(related.none { it.itemView.findViewById<TextView>(R.id.news_title_seo).text.startsWith("Sélène Ortavi announces") })
        // The page on screen asks for its banner, of the config's banner alias (AATKit first)
        val banner = list(page).findViewById<GenericBannerView>(R.id.adsBanner)
        // adAlias stays null until the banner has been asked for its ad, so this waits for that
        // request.
        waitFor { banner.adAlias != null }
        assertEquals("banner", banner.adAlias)
        // The ad space "app_banner" must be registered with AATKit once the banner has been
        // requested.
        assertTrue(AATKit.adSpaces.contains("app_banner"))
    }

    /** The article asks Outbrain for its smart feed (widget of a phone); the empty answer adds no row. */
    @Test
    fun theArticleAsksOutbrainForItsRecommendations() {
        // The recorded requests persist across tests in the same process, so they are cleared
        // first to count only this page's request.
        Outbrain.requests.clear()
        val page = shownPage(open("people://news_paging?type=tag_news&position=1&tag=fashion"))
        // Scrolling 5000 pixels moves the laid-out list toward its end before the requests are
        // read.
        list(page).scrollBy(0, 5000)
        // Exactly one request is expected: the article's address on the server, the widget id
        // SDK_1 and index 0, joined by spaces.
        assertEquals(listOf("${server.baseUrl}news/selène-ortavi-announces-a-surprise-project-1003.html SDK_1 0"), Outbrain.requests)
        // The empty answer must add no feed row to the adapter.
        assertEquals(0, (list(page).adapter as NewsDetailAdapter).feedRowCount)
    }

    @Test
    fun shareSendsTheArticlesTitleAndAddressThroughTheChooser() {
        val pager = open("people://news_paging?type=tag_news&position=1&tag=fashion")
        shownPage(pager).findViewById<View>(R.id.shareNewsButton).performClick()
        // The share button starts a chooser rather than the send intent itself.
        val chooser = started(pager)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and the !! fails the test if
        // it carries none.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is the title, a space, then the article's address with
        // utm_source=app_demo appended.
        assertEquals("Sélène Ortavi announces a surprise project ${server.baseUrl}news/selène-ortavi-announces-a-surprise-project-1003.html?utm_source=app_demo",
            send.getStringExtra(Intent.EXTRA_TEXT))
        // The chooser's callback is mutable, so the chooser can add the app chosen
        val callback = PendingIntent.getBroadcast(pager, 0, Intent(pager, SharingReceiver::class.java), PendingIntent.FLAG_NO_CREATE)
        // Masking with FLAG_MUTABLE isolates that one bit, so other flags on the PendingIntent do
        // not affect the comparison.
        assertEquals(PendingIntent.FLAG_MUTABLE, shadowOf(callback).flags and PendingIntent.FLAG_MUTABLE)
    }

    /** One screen view for the page on screen, none for the pages beside it; a page swiped to has its own. */
    @Test
    fun eachPageShownSendsOneScreenView() {
        // single() throws unless exactly one GANImpl is among the analytics providers.
        val gan = Analytics.analyticsProvidersSubject.value!!.filterIsInstance<GANImpl>().single()
        // A hit is counted when its type is screenview, &cd is "article" and &dp ends with
        // "-id.html". For example, id 1003 matches a path ending "-1003.html". A hit without &dp
        // throws on the !!.
        fun views(id: String) = gan.tracker!!.sentHits.count { it["&t"] == "screenview" && it["&cd"] == "article" && it["&dp"]!!.endsWith("-$id.html") }
        val pager = open("people://news_paging?type=tag_news&position=1&tag=fashion")
        // Laying the page out binds its content before hits are counted.
        list(shownPage(pager))
        waitFor { views("1003") > 0 }
        // The condition increments this counter on every poll, so the wait always lasts 101 polls
        // whatever the state. That gives later updates time to send any extra hit.
        var settled = 0
        waitFor { ++settled > 100 } // the article's later updates reach the page
        // At positions 0, 1 and 2 the counts must be 0, 1, 0: the neighbour pages are created but
        // send no view, and the page on screen sends exactly one.
        assertEquals(listOf(0, 1, 0), listOf("1023", "1003", "1031").map { views(it) })

        // After the swipe, 1031 gets its own view while 1003 keeps its single one.
        pager.findViewById<ViewPager>(R.id.news_pager).currentItem = 2
        shownPage(pager)
        waitFor { views("1031") > 0 }
        assertEquals(listOf(0, 1, 1), listOf("1023", "1003", "1031").map { views(it) })
    }

    @Test
    fun aRelatedArticleOpensInThePagerOfTheRelatedNews() {
        val pager = open("people://news_paging?type=tag_news&position=1&tag=fashion")
        val page = shownPage(pager)
        // The related news load after the article, so the test waits for them before reading rows.
        waitFor { (list(page).adapter as NewsDetailAdapter).newsItems.orEmpty().isNotEmpty() }
        val related = list(page).let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<NewsItemViewHolder>().first()
        val relatedTitle = related.itemView.findViewById<TextView>(R.id.news_title_seo).text.toString()
        related.itemView.performClick()
        val link = started(pager)
        // The link opens associated_news at position 0 and carries the source article's path
        // URL-encoded, with "/" as %2F and "è" as %C3%A8.
        assertEquals("people://news_paging?type=associated_news&position=0&article=%2Fnews%2Fsel%C3%A8ne-ortavi-announces-a-surprise-project-1003.html",
            link.dataString)
        // The row's title must start the opened page's title, since the pager's SEO title carries
        // more after it, such as " - stub news".
        assertTrue(title(shownPage(open(link.dataString!!))).startsWith(relatedTitle))
    }

    @Test
    fun aLinkInTheArticleOpensTheLinkedArticle() {
        val pager = open("people://news_paging?type=tag_news&position=1&tag=fashion")
        val body = shownPage(pager).findViewById<WebView>(R.id.news_body)
        // Calling the WebViewClient directly stands for a tap on a link in the body.
        shadowOf(body).webViewClient.shouldOverrideUrlLoading(body, "https://www.magazine.example/news/liv-hartsoe-celebrates-a-milestone-1005.html")
        val link = started(pager).dataString!!
        // The site article address becomes a news_from_path link that keeps only its path.
        assertEquals("people://news_from_path/news/liv-hartsoe-celebrates-a-milestone-1005.html", link)
        assertEquals("Liv Hartsoe celebrates a milestone - stub news", title(shownPage(open(link))))
    }

    @Test
    fun theArticlesTagStarAndStarPhotosOpenTheirScreens() {
        val pager = open("people://news_paging?type=tag_news&position=1&tag=fashion")
        val page = shownPage(pager)
        val tags = page.findViewById<ViewGroup>(R.id.hashTagContainer)
        // Child 1 is "fashion", the second tag, and its tap starts that tag's screen.
        tags.getChildAt(1).performClick()
        assertEquals("people://tag/fashion", started(pager).dataString)
        // Tapping the first person's name starts the person's screen, here for p03.
        page.findViewById<ViewGroup>(R.id.associatedPeopleContainer).getChildAt(0).findViewById<View>(R.id.peopleNameTV).performClick()
        val star = started(pager)
        assertEquals("people://people/p03", star.dataString)
        // Building the person screen from the started intent checks that the link loads that
        // person's name.
        val name = Robolectric.buildActivity(tv.zenbetix.people.ui.people.PeopleDetailActivity::class.java, star).setup().get()
            .findViewById<TextView>(R.id.start_name)
        waitFor { name.text.toString() == "Sélène Ortavi" }
        assertEquals("Sélène Ortavi", name.text.toString())
        // The see-more button exists only once the star photos row is bound, and each poll lays
        // the list out again.
        waitFor { list(page).findViewById<View>(R.id.seeMoreBtn) != null }
        page.findViewById<View>(R.id.seeMoreBtn).performClick()
        assertEquals("people://people_slideshow/p03", started(pager).dataString)
    }

    @Test
    fun aSlideshowArticlesPictureOpensItsSlideshow() {
        // Position 2 is article 1031, whose picture opens its slideshow.
        val pager = open("people://news_paging?type=tag_news&position=2&tag=fashion")
        shownPage(pager).findViewById<View>(R.id.news_detail_picture).performClick()
        assertEquals("people://slideshow/1031", started(pager).dataString)
    }

    @Test
    fun aVideoArticlePlaysItsVideoInTheArticle() {
        // Opened by its own link, the article is stored alone with its video
        val pager = open("people://news_from_path/video/watch-mira-solenne-meets-the-fans-1016.html")
        val page = shownPage(pager)
        val player = page.findViewById<ViewGroup>(R.id.videoPlayerContainer)
        // its preroll plays first; the video's page loads once it completes
        waitFor { player.findViewById<View>(R.id.preroll_container)?.visibility == View.VISIBLE }
        // idleFor advances the main looper's clock by two seconds, running tasks posted within
        // that time so the preroll can complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The video's page loads only after the preroll, so this waits until the player's WebView
        // has loaded HTML.
        waitFor { player.findViewById<WebView>(R.id.webview)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        // The player HTML must contain this video identifier.
        assertTrue(shadowOf(player.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data.contains("6000001016"))
        // its button opens the video screen
        page.findViewById<View>(R.id.news_video_button).performClick()
        // The video button starts the video screen for the same article id.
        assertEquals("people://video/1016", started(pager).dataString)
    }

    @Test
    fun followingAStarFromTheArticleKeepsIt() {
        val pager = open("people://news_paging?type=tag_news&position=1&tag=fashion")
        val people = shownPage(pager).findViewById<ViewGroup>(R.id.associatedPeopleContainer)
        // Clicking the first person's checkbox follows p03.
        people.getChildAt(0).findViewById<CheckBox>(R.id.selectionPeopleItem).performClick()
        // The repository is read from the app's Dagger component, as StarScreens also does.
        val stars = ((RuntimeEnvironment.getApplication() as PeopleApplication).appComponent as DaggerAppComponent).peopleRepositoryProvider.get()
        // The follow's answer, the sign-up offer, ends it: nothing is left to reach the next test.
        fun prompt() = pager.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // All three conditions must hold at once: followed, checked and snackbar shown. prompt()
        // is null until the snackbar appears.
        waitFor { stars.isFollowed("p03") && people.getChildAt(0).findViewById<CheckBox>(R.id.selectionPeopleItem).isChecked && prompt() != null }
        assertTrue(stars.isFollowed("p03"))
        assertTrue(people.getChildAt(0).findViewById<CheckBox>(R.id.selectionPeopleItem).isChecked)
        // The snackbar must show the sign-up offer string.
        assertEquals(pager.getString(R.string.pmc_signup_to_follow), prompt()?.text?.toString())
    }

    /** From the sheet under a slideshow's pictures, A+ grows the text up to the capped offset. */
    @Test
    fun theExpandedSheetsTextSizeButtonGrowsTheArticlesTextUpToFiveSteps() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("people://slideshow/1031"))
        val slideshow = Robolectric.buildActivity(SlideShowActivity::class.java, intent).setup().get()
        // The slideshow's sheet holds the article text, so the test waits for its lead before
        // reading the toolbar.
        waitFor { slideshow.findViewById<TextView>(R.id.newsLead)?.text?.startsWith("A fictional") == true }
        val bigger = slideshow.findViewById<Toolbar>(R.id.peekToolbar).menu.findItem(R.id.action_text_size_increase)
        // The A+ item stays hidden while the sheet is collapsed.
        assertEquals(false, bigger.isVisible)

        // The show-article button expands the sheet, and that makes A+ visible.
        slideshow.findViewById<TextView>(R.id.showArticleButton).performClick()
        waitFor { bigger.isVisible }
        // There are seven clicks on the item's view, found in the toolbar by the item id. Only
        // five steps take effect, so the last two must change nothing.
        repeat(7) { slideshow.findViewById<Toolbar>(R.id.peekToolbar).findViewById<TextView>(R.id.action_text_size_increase).performClick() }
        // Idling the main looper runs the posted size updates before the sizes are read.
        shadowOf(Looper.getMainLooper()).idle()
        val lead = slideshow.findViewById<TextView>(R.id.newsLead)
        // textSize is in pixels, and dividing by scaledDensity gives 21 sp, within 0.01.
        assertEquals(21f, lead.textSize / lead.resources.displayMetrics.scaledDensity, 0.01f)
        // The WebView body must use the same 21 as its default font size.
        assertEquals(21, slideshow.findViewById<WebView>(R.id.news_body).settings.defaultFontSize)
    }
}
