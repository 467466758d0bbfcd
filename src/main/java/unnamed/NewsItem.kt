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
    override val category: String?
  ) : NewsItem
}

/** A star's news read as a story: the same list row. */
typealias PeopleStory = NewsItem
