/*
 * Robolectric tests of NewsRepositoryImpl, each on a fresh database opened in open() and closed in
 * close(). Articles are built from network pojos by article() and cover(), written through the
 * repository's insert and link methods, and read back three ways: through paging sources,
 * observables and generated queries. The media data source is the real VideoRepositoryImpl, except
 * that video saving is only recorded, so tests can check which articles handed over videos.
 */
package unnamed

import androidx.paging.PositionalDataSource
import com.squareup.sqldelight.db.SqlDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.zenbetix.people.data.network.pojo.Article
import tv.zenbetix.people.data.network.pojo.ArticleDetail
import tv.zenbetix.people.data.network.pojo.Cover
import tv.zenbetix.people.data.network.pojo.ImageResource
import tv.zenbetix.people.data.network.pojo.Media
import tv.zenbetix.people.data.network.pojo.Resource
import tv.zenbetix.people.data.network.pojo.Video

/**
 * The news repository on the cache: paged lists, article upserts, the cover fallback.
 */
@RunWith(RobolectricTestRunner::class)
class NewsRepositoryTest {
  private lateinit var driver: SqlDriver
  private lateinit var db: NewsDatabase
  private lateinit var repository: NewsRepositoryImpl
  /**
   * Holds one newsId for each saveNewsVideos call; no videos are stored.
   */
  private val savedVideos = mutableListOf<String>()

  @Before
  fun open() {
    driver = StorageHolder().openDriver(RuntimeEnvironment.getApplication(), null)
    db = StorageHolder.openDatabase(driver)
    // Kotlin delegation sends every MediaDataSource member to the real repository, except
    // saveNewsVideos, which is overridden below.
    val media = object : MediaDataSource by VideoRepositoryImpl(db, AppSchedulers()) {
      override fun saveNewsVideos(videos: List<Video>, newsId: String) { savedVideos += newsId }
    }
    repository = NewsRepositoryImpl(db, AppSchedulers(), media, PeopleRepositoryImpl(db, AppSchedulers()))
  }

  @After
  fun close() = driver.close()

  private fun cover(name: String) = Cover(original = ImageResource(10, 20, "http://img/$name"), urlTemplate = "t/$name", copyright = null)

  /**
   * The cover defaults to one named after the id; passing null tests the fallback to media images.
   * "news" is the article's only category.
   */
  private fun article(id: String, title: String, cover: Cover? = cover(id), medias: Media? = null) =
    Article(title, null, Resource(id, url = "http://a/$id"), listOf("news"), null, null, medias, null, cover)

  /**
   * Drives a PositionalDataSource by hand. loadInitial fetches the first page from 0 and gives the
   * total count, then loadRange continues from the number of rows held until the total is reached.
   * Example: 5 rows with pageSize 2 give 2 rows and total 5, then ranges from 2 and 4 bring the
   * total to 5. If the callback without a count is used, total stays 0 and no ranges are loaded.
   * The loop relies on the callbacks running before each load call returns.
   */
  private fun <T : Any> loadAll(source: PositionalDataSource<T>, pageSize: Int): List<T> {
    val rows = mutableListOf<T>()
    var total = 0
    source.loadInitial(PositionalDataSource.LoadInitialParams(0, pageSize, pageSize, false),
      object : PositionalDataSource.LoadInitialCallback<T>() {
        override fun onResult(data: List<T>, position: Int, totalCount: Int) { rows += data; total = totalCount }
        override fun onResult(data: List<T>, position: Int) { rows += data }
      })
    while (rows.size < total) {
      source.loadRange(PositionalDataSource.LoadRangeParams(rows.size, pageSize),
        object : PositionalDataSource.LoadRangeCallback<T>() {
          override fun onResult(data: List<T>) { rows += data }
        })
    }
    return rows
  }

  @Test
  fun pagesFollowTheListOrderAndANewPageInvalidatesTheSource() {
    // clear = true with offset 0 writes the list from its start.
    repository.insertArticles((1..5).map { article("n$it", "News $it") }, clear = true, offset = 0)
    val source = repository.newsPagingSource().create() as PositionalDataSource<NewsItem>
    // Pages come back in insertion order across the page boundaries at 2 and 4.
    assertEquals(listOf("n1", "n2", "n3", "n4", "n5"), loadAll(source, 2).map { it.apiId })
    // clear = false at offset 5 appends a sixth article after the first five.
    repository.insertArticles(listOf(article("n6", "News 6")), clear = false, offset = 5)
    // Any insert must invalidate sources already created, so the paging layer asks for a new one.
    assertTrue(source.isInvalid)
    val next = repository.newsPagingSource().create() as PositionalDataSource<NewsItem>
    // The new source gives an initial page of 4 plus a range of 2, for all 6 rows.
    assertEquals(6, loadAll(next, 4).size)
  }

  /** A star's page of one section keeps the star's news of that section. */
  @Test
  fun aStarsPageOfASectionKeepsTheStarsNewsOfThatSection() {
    // n1 and n2 are linked to section 6. n3 is inserted with default arguments and is not in that
    // section. Star p01 is linked to n2 and n3, and only n2 is in both the star's news and section
    // 6.
    repository.linkMenuArticles(6, listOf(article("n1", "News 1"), article("n2", "News 2")), clear = true, offset = 0)
    repository.insertArticles(listOf(article("n3", "News 3")))
    db.newsToPeopleQueries.insertNewsToPeople("p01", "n2")
    db.newsToPeopleQueries.insertNewsToPeople("p01", "n3")
    // blockingFirst takes the observable's first emission.
    assertEquals(listOf("n2"), repository.observePeoplePage("p01", 6).blockingFirst().map { it.apiId })
  }

  @Test
  fun aListItemRefreshesItsRowAndKeepsTheDetailText() {
    // A detail with the title "Old", a body and a lead is stored first.
    val detail = ArticleDetail("Old", null, Resource("n1", url = "http://a/n1"), listOf("news"), null, null,
      body = "<p>body</p>", lead = "lead")
    repository.insertArticleDetails(listOf(detail))
    // The list item for the same id comes later with the new title and clear = true.
    repository.insertArticles(listOf(article("n1", "New")), clear = true, offset = 0)
    val row = db.newsQueries.selectNewsDetail("n1", NewsDetail::Impl).executeAsOne()
    // The title is taken from the list item and the body is kept from the detail, while the image
    // comes from the list item's cover.
    assertEquals(listOf("New", "<p>body</p>", "http://img/n1"), listOf(row.title, row.body, row.imageUrl))
    // The list insert must update the existing row, not add a second one.
    assertEquals(1, db.newsQueries.selectAllNews(NewsItem::Impl).executeAsList().size)
  }

  @Test
  fun anArticleWithoutCoverTakesItsFirstMediaImageAndKeepsItsVideos() {
    // One video and two images, with no cover, so the image has to come from the media.
    val medias = Media(videos = listOf(Video(title = "clip")), imageResources = listOf(cover("m1"), cover("m2")))
    repository.insertArticles(listOf(article("n1", "News", cover = null, medias = medias)), clear = true, offset = 0)
    val row = db.newsQueries.selectNewsDetail("n1", NewsDetail::Impl).executeAsOne()
    // The first media image, m1, is used; m2 is not.
    assertEquals("http://img/m1", row.imageUrl)
    // The videos are handed to the media source once, under the article's id n1.
    assertEquals(listOf("n1"), savedVideos)
  }
}
