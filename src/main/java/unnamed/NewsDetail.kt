package unnamed

/**
 * A whole news row, as selectNewsDetail reads it; keywords are the article's tags.
 */
interface NewsDetail {
  val id: Long
  val apiId: String
  val title: String?
  val titleSeo: String?
  val lead: String?
  val body: String?
  val subTitle: String?
  val publicationDate: Long
  val url: String
  val path: String?
  val hasVideo: Boolean
  val hasSlideshow: Boolean
  val hasPictures: Boolean
  val authorId: String?
  val slideshowId: String?
  val category: String?
  val keywords: List<String>?
  val imageUrl: String?
  val imageUrlTemplate: String?
  val width: Int
  val height: Int
  val hash: Int
  val mainPeopleId: String?

  data class Impl(
    override val id: Long,
    override val apiId: String,
    override val title: String?,
    override val titleSeo: String?,
    override val lead: String?,
    override val body: String?,
    override val subTitle: String?,
    override val publicationDate: Long,
    override val url: String,
    override val path: String?,
    override val hasVideo: Boolean,
    override val hasSlideshow: Boolean,
    override val hasPictures: Boolean,
    override val authorId: String?,
    override val slideshowId: String?,
    override val category: String?,
    override val keywords: List<String>?,
    override val imageUrl: String?,
    override val imageUrlTemplate: String?,
    override val width: Int,
    override val height: Int,
    override val hash: Int,
    override val mainPeopleId: String?
  ) : NewsDetail
}

/** The detail row with its tags (the keywords column). */
typealias NewsDetailWithTags = NewsDetail

/**
 * The article as the detail screens read it: its path and URL, the title its viewing is recorded
 * under, whether a live stream (a video) goes with it and whether it has a slideshow.
 */
val NewsDetail.article: Article2
    get() = object : Article2 {
        override val path: String? = this@article.path

        override fun getUrl(): String? = url

        override fun getActionName(): String? = title

        override fun hasLive(): Boolean = hasVideo

        override fun slideCount(): Int = if (hasSlideshow) 1 else 0
    }
