/*
 * Runs the news table's statements on a SqlDriver, maps each cursor row through a mapper the
 * caller supplies, and keeps one list of live queries for each kind of read. Each write runs its
 * SQL and then notifies allQueries, which gathers these reads with the listed reads of the menu,
 * related-news, tag, ordering, people and story groups, so every one of those views re-queries.
 * Keywords pass through the database's keywords adapter, encoded on write and decoded on read,
 * with null kept as null. Flags are stored as 0 and 1. NEWS_ITEM_COLUMNS and newsItemMapper
 * together define the list row, which the ordering page read uses too.
 */
package unnamed

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The columns of a news list row, in the order newsItemMapper reads them; the last is the id of
 * the news' stored video (its provider's), null when none is stored.
 */
internal const val NEWS_ITEM_COLUMNS: String = """news.id,
    |news.apiId,
    |news.title,
    |news.path,
    |news.url,
    |news.publicationDate,
    |news.hasVideo,
    |news.hasSlideshow,
    |news.imageUrl,
    |news.imageUrlTemplate,
    |news.width,
    |news.height,
    |news.category,
    |(SELECT video.providerId FROM video WHERE video.newsId = news.apiId)"""

/**
 * Reads the fourteen NEWS_ITEM_COLUMNS by index, so a change to that column list must be matched
 * here. apiId and url are asserted non-null. A flag is true only when its column holds 1, so 0 or
 * any other value reads as false. Width and height are narrowed from Long to Int. The last column
 * comes from the video subquery and is null when the news has no video row.
 */
internal fun <T : Any> newsItemMapper(cursor: SqlCursor, mapper: (
  id: Long,
  apiId: String,
  title: String?,
  path: String?,
  url: String,
  publicationDate: Long,
  hasVideo: Boolean,
  hasSlideshow: Boolean,
  imageUrl: String?,
  imageUrlTemplate: String?,
  width: Int,
  height: Int,
  category: String?,
  videoId: String?
) -> T): T = mapper(
  cursor.getLong(0)!!,
  cursor.getString(1)!!,
  cursor.getString(2),
  cursor.getString(3),
  cursor.getString(4)!!,
  cursor.getLong(5)!!,
  cursor.getLong(6)!! == 1L,
  cursor.getLong(7)!! == 1L,
  cursor.getString(8),
  cursor.getString(9),
  cursor.getLong(10)!!.toInt(),
  cursor.getLong(11)!!.toInt(),
  cursor.getString(12),
  cursor.getString(13)
)

/**
 * Each list field holds the live queries of one select. The fields are public so that allQueries
 * can reach them through database.newsQueries, alongside other groups' lists.
 */
class NewsQueriesImpl(
  val database: NewsDatabase,
  val driver: SqlDriver,
) : TransacterImpl(driver), NewsQueries {
  // Holds the NewsDetailQuery instances being listened to; a copy-on-write list lets listeners
  // change while a notification walks it.
  val newsDetailQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val newsExistsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val pathExistsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val newsDetailByPathQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  val allNewsQueries: MutableList<Query<*>> = CopyOnWriteArrayList()

  // Binds 22 values, every column but id, in table order, with flags as 1 or 0. The notification
  // after the write is sent even when the insert was ignored, so listeners then re-read rows that
  // did not change.
  override fun insertNews(
    apiId: String,
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?
  ) {
    // INSERT OR IGNORE keeps a stored row; updateNews refreshes it when its hash changed.
    driver.execute(-1_448_201_613, """
        |INSERT OR IGNORE INTO news(apiId, title, titleSeo, lead, body, subTitle, publicationDate, url, path, hasVideo, hasSlideshow, hasPictures, authorId, slideshowId, category, keywords, imageUrl, imageUrlTemplate, width, height, hash, mainPeopleId) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 22) {
          bindString(1, apiId)
          bindString(2, title)
          bindString(3, titleSeo)
          bindString(4, lead)
          bindString(5, body)
          bindString(6, subTitle)
          bindLong(7, publicationDate)
          bindString(8, url)
          bindString(9, path)
          bindLong(10, if (hasVideo) 1L else 0L)
          bindLong(11, if (hasSlideshow) 1L else 0L)
          bindLong(12, if (hasPictures) 1L else 0L)
          bindString(13, authorId)
          bindString(14, slideshowId)
          bindString(15, category)
          // Null keywords stay SQL NULL; a list is encoded by the adapter into one string, which
          // newsDetailMapper decodes back.
          bindString(16, keywords?.let { database.newsAdapter.keywordsAdapter.encode(it) })
          bindString(17, imageUrl)
          bindString(18, imageUrlTemplate)
          bindLong(19, width.toLong())
          bindLong(20, height.toLong())
          // hash is widened to Long here and narrowed back to Int on read, so an Int value makes
          // the round trip unchanged.
          bindLong(21, hash.toLong())
          bindString(22, mainPeopleId)
        }
    notifyQueries(-1_448_201_613) { allQueries() }
  }

  // Placeholders 1 to 21 take the new values, 22 the API id and 23 currentHash, which the WHERE
  // compares with the stored hash. If the stored hash is 7 and currentHash is 7, no row changes.
  // If currentHash is 9, all 21 columns are rewritten, hash included. An unknown apiId changes
  // nothing.
  override fun updateNews(
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?,
    apiId: String,
    currentHash: Int
  ) {
    // The hash != currentHash guard skips the write when the stored row is already current.
    driver.execute(1_905_310_212, """
        |UPDATE news SET title = ?, titleSeo = ?, lead = ?, body = ?, subTitle = ?, publicationDate = ?, url = ?, path = ?, hasVideo = ?, hasSlideshow = ?, hasPictures = ?, authorId = ?, slideshowId = ?, category = ?, keywords = ?, imageUrl = ?, imageUrlTemplate = ?, width = ?, height = ?, hash = ?, mainPeopleId = ? WHERE apiId = ? AND hash != ?
        """.trimMargin(), 23) {
          bindString(1, title)
          bindString(2, titleSeo)
          bindString(3, lead)
          bindString(4, body)
          bindString(5, subTitle)
          bindLong(6, publicationDate)
          bindString(7, url)
          bindString(8, path)
          bindLong(9, if (hasVideo) 1L else 0L)
          bindLong(10, if (hasSlideshow) 1L else 0L)
          bindLong(11, if (hasPictures) 1L else 0L)
          bindString(12, authorId)
          bindString(13, slideshowId)
          bindString(14, category)
          bindString(15, keywords?.let { database.newsAdapter.keywordsAdapter.encode(it) })
          bindString(16, imageUrl)
          bindString(17, imageUrlTemplate)
          bindLong(18, width.toLong())
          bindLong(19, height.toLong())
          bindLong(20, hash.toLong())
          bindString(21, mainPeopleId)
          bindString(22, apiId)
          // This last placeholder is the guard; the hash bound at 20 is the value written.
          bindLong(23, currentHash.toLong())
        }
    // Sent even when the guard left the row untouched.
    notifyQueries(1_905_310_212) { allQueries() }
  }

  // Reads the row with this API id through NewsDetailQuery and maps all 23 columns; an apiId that
  // is not stored yields no rows.
  override fun <T : Any> selectNewsDetail(apiId: String, mapper: (
    id: Long,
    apiId: String,
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?
  ) -> T): Query<T> = NewsDetailQuery(apiId) { cursor -> newsDetailMapper(cursor, mapper) }

  // SELECT *, so indexes follow the table's column order.
  private fun <T : Any> newsDetailMapper(cursor: SqlCursor, mapper: (
    id: Long,
    apiId: String,
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?
  ) -> T): T =
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getLong(10)!! == 1L,
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!! == 1L,
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)?.let { database.newsAdapter.keywordsAdapter.decode(it) },
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!.toInt(),
      cursor.getLong(20)!!.toInt(),
      cursor.getLong(21)!!.toInt(),
      cursor.getString(22)
    )

  // Binds twelve values and then the API id. There is no hash check, so the row is written on
  // every call. The stored hash is left unchanged, so a later updateNews still compares against
  // the hash of the last full write.
  override fun updateNewsSummary(
    title: String?,
    titleSeo: String?,
    subTitle: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    slideshowId: String?,
    category: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    apiId: String
  ) {
    // A list item refreshes the columns a list shows and keeps the detail's text.
    driver.execute(1_218_034_561, """
        |UPDATE news SET title = ?, titleSeo = ?, subTitle = ?, hasVideo = ?, hasSlideshow = ?, hasPictures = ?, slideshowId = ?, category = ?, imageUrl = ?, imageUrlTemplate = ?, width = ?, height = ? WHERE apiId = ?
        """.trimMargin(), 13) {
          bindString(1, title)
          bindString(2, titleSeo)
          bindString(3, subTitle)
          bindLong(4, if (hasVideo) 1L else 0L)
          bindLong(5, if (hasSlideshow) 1L else 0L)
          bindLong(6, if (hasPictures) 1L else 0L)
          bindString(7, slideshowId)
          bindString(8, category)
          bindString(9, imageUrl)
          bindString(10, imageUrlTemplate)
          bindLong(11, width.toLong())
          bindLong(12, height.toLong())
          bindString(13, apiId)
        }
    notifyQueries(1_218_034_561) { allQueries() }
  }

  // Like updateNewsSummary, this neither checks nor changes the hash, and an apiId that is not
  // stored matches no row.
  override fun updateStoryNews(
    title: String?,
    titleSeo: String?,
    url: String,
    path: String?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    apiId: String
  ) {
    driver.execute(-402_117_903, """
        |UPDATE news SET title = ?, titleSeo = ?, url = ?, path = ?, imageUrl = ?, imageUrlTemplate = ?, width = ?, height = ? WHERE apiId = ?
        """.trimMargin(), 9) {
          bindString(1, title)
          bindString(2, titleSeo)
          bindString(3, url)
          bindString(4, path)
          bindString(5, imageUrl)
          bindString(6, imageUrlTemplate)
          bindLong(7, width.toLong())
          bindLong(8, height.toLong())
          bindString(9, apiId)
        }
    notifyQueries(-402_117_903) { allQueries() }
  }

  // Maps rows the same way as selectNewsDetail, but matches on path. A row whose stored path is
  // NULL never matches, since comparing NULL with = is not true in SQL.
  override fun <T : Any> selectNewsDetailByPath(path: String, mapper: (
    id: Long,
    apiId: String,
    title: String?,
    titleSeo: String?,
    lead: String?,
    body: String?,
    subTitle: String?,
    publicationDate: Long,
    url: String,
    path: String?,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    hasPictures: Boolean,
    authorId: String?,
    slideshowId: String?,
    category: String?,
    keywords: List<String>?,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    hash: Int,
    mainPeopleId: String?
  ) -> T): Query<T> = NewsDetailByPathQuery(path) { cursor -> newsDetailMapper(cursor, mapper) }

  // Built with the Query factory function instead of an inner class, but registered in
  // allNewsQueries, so every write re-runs it. Rows that share a publicationDate come back in no
  // set order.
  override fun <T : Any> selectAllNews(mapper: (
    id: Long,
    apiId: String,
    title: String?,
    path: String?,
    url: String,
    publicationDate: Long,
    hasVideo: Boolean,
    hasSlideshow: Boolean,
    imageUrl: String?,
    imageUrlTemplate: String?,
    width: Int,
    height: Int,
    category: String?,
    videoId: String?
  ) -> T): Query<T> = Query(-1_025_348_717, allNewsQueries, driver, "News.sq",
      "selectAllNews", """SELECT $NEWS_ITEM_COLUMNS FROM news ORDER BY news.publicationDate DESC""".trimMargin()) { cursor ->
    newsItemMapper(cursor, mapper)
  }

  // Removes every news row and notifies all readers. The ordering table's reads join to news, so
  // they stop returning the deleted news.
  override fun deleteAll() {
    driver.execute(752_690_118, """DELETE FROM news""", 0)
    notifyQueries(752_690_118) { allQueries() }
  }

  // An article is held once its detail is stored: a list stores its rows without the body.
  override fun newsExists(apiId: String): Query<Boolean> = NewsExistsQuery(apiId) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  // The same test as newsExists, keyed by path: COUNT(id) > 0 gives one row holding 0 or 1, mapped
  // to false or true. A row without a body counts as absent.
  override fun pathExists(path: String): Query<Boolean> = PathExistsQuery(path) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  // Every select that reads the news table, here and in the link tables' groups.
  private fun allQueries(): List<Query<*>> = database.newsQueries.newsDetailQueries +
      database.newsQueries.newsExistsQueries +
      database.newsQueries.pathExistsQueries +
      database.newsQueries.newsDetailByPathQueries +
      database.newsQueries.allNewsQueries +
      database.newsToMenuQueries.newsOfMenuQueries +
      database.newsToMenuQueries.countNewsOfMenuQueries +
      database.newsToNewsQueries.relatedNewsQueries +
      database.tagToNewsQueries.newsOfTagQueries +
      database.newsOrderingQueries.orderedNewsQueries +
      database.newsToPeopleQueries.newsToPeopleByParent +
      database.storyQueries.storyWithPictureQueries +
      database.storyQueries.storyPageDetailQueries

  // Registered in newsDetailQueries, so a write's notification runs this SELECT again with the
  // same bound apiId.
  inner class NewsDetailQuery<out T : Any>(
    private val apiId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsDetailQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-2_079_449_186,
        """SELECT * FROM news WHERE apiId = ?""", 1) {
      bindString(1, apiId)
    }

    override fun toString(): String = "News.sq:selectNewsDetail"
  }

  inner class NewsDetailByPathQuery<out T : Any>(
    private val path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsDetailByPathQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1_377_520_844,
        """SELECT * FROM news WHERE path = ?""", 1) {
      bindString(1, path)
    }

    override fun toString(): String = "News.sq:selectNewsDetailByPath"
  }

  inner class NewsExistsQuery<out T : Any>(
    private val apiId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(newsExistsQueries, mapper) {
    /**
     * COUNT gives exactly one row even when nothing matches, so the mapper's non-null read of
     * column 0 always holds.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_290_127_005,
        """SELECT COUNT(id) > 0 FROM news WHERE apiId = ? AND body IS NOT NULL""", 1) {
      bindString(1, apiId)
    }

    override fun toString(): String = "News.sq:newsExists"
  }

  inner class PathExistsQuery<out T : Any>(
    private val path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(pathExistsQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-667_921_334,
        """SELECT COUNT(id) > 0 FROM news WHERE path = ? AND body IS NOT NULL""", 1) {
      bindString(1, path)
    }

    override fun toString(): String = "News.sq:pathExists"
  }
}
