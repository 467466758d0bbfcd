package unnamed

/**
 * A slideshow item represents a single image in a slideshow.
 */
interface SlideshowItem : ImageModel {

  /**
   * Contains the ID of the slideshow item.
   */
  val id: Long

  /**
   * Contains the title of the slideshow item.
   */
  val title: String?

  data class Impl(
    override val id: Long,
    override val title: String?,
    val copyright: String?,
    override val imageUrl: String?,
    val description: String?,
    val isFromSlideshow: Boolean,
    val width: Int,
    override val height: Int,
    override val imageUrlTemplate: String?,
    val position: Int,
    val hash: Int,
    val slideshowId: String?
  ) : SlideshowItem {
    // trimMargin strips each line up to its '|' and drops the blank first and last lines. Each
    // field then prints on its own line, indented one space inside the brackets.
    override fun toString(): String =
        """
        | SlideshowItem.Impl [
        |  id: $id
        |  title: $title
        |  copyright: $copyright
        |  imageUrl: $imageUrl
        |  description: $description
        |  isFromSlideshow: $isFromSlideshow
        |  width: $width
        |  height: $height
        |  imageUrlTemplate: $imageUrlTemplate
        |  position: $position
        |  hash: $hash
        |  slideshowId: $slideshowId
        |]
        """.trimMargin()
  }
}
