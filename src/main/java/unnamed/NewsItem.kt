package unnamed

/**
 * One row of a news list (the columns of NEWS_ITEM_COLUMNS).
 */
interface NewsItem : ImageModel {
  val id: Long
  val apiId: String
  val title: String?
  val path: String?
  val url: String
  val publicationDate: Long
  val hasVideo: Boolean
  val hasSlideshow: Boolean
  override val imageUrl: String?
  override val imageUrlTemplate: String?
  val width: Int
  override val height: Int
  /** The title of the news' section. */
  val category: String?
  /** The provider's id of the news' stored video, null without one. */
  val videoId: String?

  data class Impl(
    override val id: Long,
    override val apiId: String,
    override val title: String?,
    override val path: String?,
    override val url: String,
    override val publicationDate: Long,
    override val hasVideo: Boolean,
    override val hasSlideshow: Boolean,
    override val imageUrl: String?,
    override val imageUrlTemplate: String?,
    override val width: Int,
    override val height: Int,
    override val category: String?,
    override val videoId: String? = null
  ) : NewsItem

  /** One news as an event record, as [EventRecordFactory] builds it. */
  data class Record(
    val id: Long,
    val title: String,
    val description: String?,
    val url: String?,
    val imageUrl: String?,
    val publishedAt: Long,
    val thumbnail: String?,
    val isClose: Boolean,
    val isTop: Boolean,
    val isPublic: Boolean,
    val tag: String?,
    val author: String?,
    val source: String?,
    val content: String,
    val views: Int,
    val likes: Int,
    val slug: String
  )
}

/** A star's news read as a story: the same list row. */
typealias PeopleStory = NewsItem
