/*
 * Builds NewsDetailAdapter with a stub NewsDetailView and a VideoPlayerHelper whose tracker
 * throws. It also gets an AdvertProvider with no databases, with preferences kept in one "adapter"
 * file. It then sets an article feed and checks the row count, the view type and the bound SEO
 * title. The adapter starts empty; after currentFeed is set and onVideoChanged is called, it
 * reports one row whose view type is the cell_article_view layout id.
 */
package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The article screen's list: its rows for an article, and the article cell bound from it. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailAdapterTest {
  private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
  private val prefs = activity.getSharedPreferences("adapter", 0)
  /**
   * A dynamic proxy implements NewsDetailView by returning null from every method, so the
   * adapter's calls to it have no effect.
   */
  private val detailView = Proxy.newProxyInstance(NewsDetailView::class.java.classLoader, arrayOf(NewsDetailView::class.java)) { _, _, _ -> null } as NewsDetailView
  private val player = object : VideoPlayerHelper() {
    override fun createPlayerConfig(supportFullscreen: Boolean) = Bundle()
    // The tracker throws, so the test passes only if binding an article never asks for one.
    override fun createTracker(socialText: String?) = throw UnsupportedOperationException()
  }
  private val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
  private val adapter = NewsDetailAdapter(activity, activity, list,
    AdvertProvider(activity, false, object : AdvertConfig { override val databases: Array<AuthHostView?> = emptyArray() },
      AppConfig(false), AdvertPreferences(prefs)),
    player, RemoteConfig(), AppPreferences(activity, dagger.Lazy { prefs }, 1), detailView,
    object : Refreshable { override fun onRetry() {} })

  @Test
  fun anArticleGetsItsCellBoundFromTheFeed() {
    assertEquals(0, adapter.itemCount)
    // The fourth field, "Titre SEO", is the text the cell's news_title_seo view must show.
    adapter.currentFeed = NewsDetail.Impl(1, "a1", "Titre", "Titre SEO", "Le chapo", "<p>corps</p>", null, 0, "http://a/a1", "/a1",
      false, false, false, null, null, "Mode", listOf("robe"), null, null, 0, 0, 0, null)
    adapter.onVideoChanged()

    // The count is read after onVideoChanged, once the feed has been turned into a single article
    // row.
    assertEquals(1, adapter.itemCount)
    assertEquals(R.layout.cell_article_view, adapter.getItemViewType(0))
    // View types are layout ids, so the same id is passed here; a bare FrameLayout serves as the
    // parent for inflation.
    val holder = adapter.onCreateViewHolder(FrameLayout(activity), R.layout.cell_article_view)
    adapter.onBindViewHolder(holder, 0)
    assertEquals("Titre SEO", holder.itemView.findViewById<TextView>(R.id.news_title_seo).text.toString())
  }
}
