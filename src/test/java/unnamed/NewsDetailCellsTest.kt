/*
 * Robolectric tests of two kinds of list cell on the article screen. The first is
 * NewsItemViewHolder, which binds one news item into cell_news_item: title, category, relative
 * publication date and a slideshow badge. It reports a tap with the cell's adapter position and
 * can tint that badge. The second is PeopleNewsViewHolder, whose nested ArticleAdapter photo list
 * and buttons report to ItemCallbacks. Each test builds its items with news(), lays the views out
 * so cells exist, then reads text and visibility or clicks and compares the recorded calls.
 */
package unnamed

import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystem

/** The article screen's cells: a related article and a star's photos. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailCellsTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Only apiId, date and slideshow vary. The title is always "Titre <apiId>" and the category
   * "Mode". A date of 0 is what the tests use for a news without a publication date.
   */
  private fun news(apiId: String, date: Long, slideshow: Boolean) =
    NewsItem.Impl(1, apiId, "Titre $apiId", "/$apiId", "http://a/$apiId", date, false, slideshow, null, null, 0, 0, "Mode")

  /**
   * RecyclerView creates and binds children only during layout. Measuring exactly 1000x2000 and
   * laying out is what makes getChildAt return cells here.
   */
  private fun laidOut(adapter: RecyclerView.Adapter<*>) = RecyclerView(app).apply {
    layoutManager = LinearLayoutManager(app)
    this.adapter = adapter
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 2000)
  }

  @Test
  fun aRelatedArticleShowsItsNewsAndATapReportsItsPosition() {
    // a1 has no date and no slideshow. a2 is dated one day before Robolectric's clock, which the
    // cell must render as "Publié hier", and is a slideshow.
    val items = listOf(news("a1", 0, false), news("a2", ShadowSystem.currentTimeMillis() - DateUtils.DAY_IN_MILLIS, true))
    val taps = mutableListOf<String>()
    // Each tap is stored as "<position> <apiId>", so one assertion checks both the position and
    // the item handed over.
    val listener = object : NewsItemClickListener {
      override fun onNewsClick(position: Int, item: NewsItem) { taps += "$position ${item.apiId}" }
    }
    val list = laidOut(object : RecyclerView.Adapter<NewsItemViewHolder>() {
      override fun getItemCount() = items.size
      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsItemViewHolder(LayoutInflater.from(app).inflate(R.layout.cell_news_item, parent, false), listener)
      override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) = holder.bind(items[position])
    })

    // Child 1 is the cell bound to items[1], a2, because the linear layout adds cells from the top
    // in adapter order.
    val cell = list.getChildAt(1)
    assertEquals("Titre a2", cell.findViewById<TextView>(R.id.news_title_seo).text.toString())
    assertEquals("Mode", cell.findViewById<TextView>(R.id.news_category).text.toString())
    assertEquals("Publié hier", cell.findViewById<TextView>(R.id.publicationDateTV).text.toString())
    assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.media_content_type).visibility)
    assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.media_content_type).visibility)
    // The click goes to the whole cell, and the listener must receive adapter position 1 with a2.
    cell.performClick()
    assertEquals(listOf("1 a2"), taps)

    (list.getChildViewHolder(cell) as NewsItemViewHolder).applyTint(Color.RED)
    // applyTint must set the badge's background tint list, and its default color is read back.
    assertEquals(Color.RED, cell.findViewById<View>(R.id.media_content_type).backgroundTintList?.defaultColor)
  }

  @Test
  fun aRecycledRelatedCellShowsNoDateForANewsWithout() {
    // The holder is used without a RecyclerView. The FrameLayout only supplies layout params, and
    // attachToRoot is false.
    val holder = NewsItemViewHolder(LayoutInflater.from(app).inflate(R.layout.cell_news_item, FrameLayout(app), false),
      object : NewsItemClickListener { override fun onNewsClick(position: Int, item: NewsItem) {} })
    // Binding twice on the same views is what recycling does. The date text from the first bind
    // must be cleared when the second news has date 0.
    holder.bind(news("a1", ShadowSystem.currentTimeMillis() - DateUtils.DAY_IN_MILLIS, false))
    holder.bind(news("a2", 0, false))
    assertEquals("", holder.itemView.findViewById<TextView>(R.id.publicationDateTV).text.toString())
  }

  @Test
  fun aStarsPhotoOpensHisPhotosOnThatNewsAndHisPictureOpensHim() {
    val star = People2.Impl(3, "p3", "Ana B", null, "/ana-b", null, false, null, null, null, 0, 0)
    val events = mutableListOf<String>()
    // onItemLoaded records the star being opened. onItemUpdated records a photos request with the
    // star and the news it starts at, or null for none.
    val listener = object : ItemCallbacks {
      override fun onItemLoaded(item: People2) { events += "star ${item.apiId}" }
      override fun onItemUpdated(item: People2?, payload: NewsItem?) { events += "photos ${item?.apiId} ${payload?.apiId}" }
    }
    val holder = PeopleNewsViewHolder(LayoutInflater.from(app), listener,
      LayoutInflater.from(app).inflate(R.layout.cell_news_of_main_people, FrameLayout(app), false))
    // The holder's buttons report this star, p3.
    holder.news = star
    val photos = holder.itemView.findViewById<RecyclerView>(R.id.newsOfMainPeopleRV)
    (photos.adapter as ArticleAdapter).apply { person = star; differ.submitList(listOf(news("n1", 0, true), news("n2", 0, true))) }
    // The first list handed to an empty AsyncListDiffer is applied at once, so the nested list can
    // be measured straight away. It is not attached to a window, so it is measured and laid out by
    // hand to create both photo cells.
    photos.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
    photos.layout(0, 0, 1000, 300)

    // Clicking the second photo must ask for the star's photos starting at n2. The picture click
    // opens the star, and "see more" asks for the photos with no news.
    photos.getChildAt(1).performClick()
    holder.itemView.findViewById<View>(R.id.mainPeoplePictureIV).performClick()
    holder.itemView.findViewById<View>(R.id.seeMoreBtn).performClick()

    // The events must appear in the same order as the three clicks.
    assertEquals(listOf("photos p3 n2", "star p3", "photos p3 null"), events)
  }
}
