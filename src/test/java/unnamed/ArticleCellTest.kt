package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.telsanex.gala.fr.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.zenbetix.people.data.network.pojo.Live

/** The article's own cell of the detail screen: its news, tags, links, text size, live countdown. */
@RunWith(RobolectricTestRunner::class)
class ArticleCellTest {
  private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
  private val prefs = AppPreferences(activity, dagger.Lazy { PreferenceManager.getDefaultSharedPreferences(activity) }, 1)
  private val calls = mutableListOf<String>()
  private val detailView = Proxy.newProxyInstance(NewsDetailView::class.java.classLoader, arrayOf(NewsDetailView::class.java)) { _, method, args ->
    calls += "${method.name} ${args.orEmpty().joinToString()}"; null
  } as NewsDetailView
  private val player = object : VideoPlayerHelper() {
    override fun createPlayerConfig(supportFullscreen: Boolean) = Bundle()
    override fun createTracker(socialText: String?) = throw UnsupportedOperationException()
  }
  private val holder = ArticleDetailViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_article_view, null), activity, prefs,
    LayoutInflater.from(activity), "article/%s", null, player, RemoteConfig(), object : Refreshable { override fun onRetry() {} }, detailView)

  private fun text(id: Int) = holder.itemView.findViewById<TextView>(id).text.toString()

  @Test
  fun theCellShowsTheNewsAndATagOpensIt() {
    holder.article = NewsDetail.Impl(1, "a1", "Titre", "Titre SEO", "Le chapo", "<p>corps</p>", null, 0, "http://a/a1", "/a1",
      false, false, false, null, null, "Mode", listOf("robe", "cannes"), null, null, 0, 0, 0, null)
    holder.refreshContent()

    assertEquals("Titre SEO", text(R.id.news_title_seo))
    assertEquals("Le chapo", text(R.id.newsLead))
    assertEquals("#Mode", text(R.id.news_hashtag))
    assertEquals(2, holder.hashTagContainer.childCount)
    holder.hashTagContainer.getChildAt(1).performClick()
    assertEquals(listOf("showTitle cannes"), calls)
  }

  @Test
  fun aSiteLinkOpensInTheAppAnotherOneOutside() {
    holder.webLinkClient.shouldOverrideUrlLoading(holder.newsBody, "https://www.magazine.example/news/a2")
    holder.webLinkClient.shouldOverrideUrlLoading(holder.newsBody, "https://other.example/x")

    assertEquals("openUri https://www.magazine.example/news/a2", calls[0])
    assertEquals(true, calls[1].startsWith("startActivityIntent Intent { act=android.intent.action.VIEW dat=https://other.example/"))
  }

  @Test
  fun theTextSizeFollowsTheSettingWhileShown() {
    activity.setContentView(holder.itemView)
    prefs.setNewsTextSizeOffset(3)
    assertEquals(19, holder.newsBody.settings.defaultFontSize)

    activity.setContentView(View(activity))
    prefs.setNewsTextSizeOffset(1)
    assertEquals(19, holder.newsBody.settings.defaultFontSize)
  }

  @Test
  fun aLiveAboutToStartShowsItsCountdown() {
    val live = Live().apply {
      enable = true; status_countdown = true; visible_before = 3f; status_before = "Live dans"
      eventBegin = System.currentTimeMillis() + 2 * 3_600_000L + 30_000L; eventEnd = eventBegin + 3_600_000L
    }
    holder.updateLiveInfo(live)

    assertEquals("Live dans 0j 02h 00min", text(R.id.liveInfoTV))
    assertEquals(View.VISIBLE, holder.liveInfoTextView!!.visibility)
  }
}
