package unnamed

/**
 * Represents a basic image source.
 */
interface ImageSource {

  /**
   * Indicates the full image URL that should be used for resolving the image.
   */
  val imageUrl: String?

  /**
   * Contains a template image URL.
   */
  val imageUrlTemplate: String?

  /**
   * Indicates the height of the image.
   */
  val height: Int

  /**
   * Indicates the width of the image.
   */
  val width: Int
}
