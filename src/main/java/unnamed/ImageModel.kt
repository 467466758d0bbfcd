package unnamed

/**
 * A picture the image loader sizes from its URL template: imageUrl is the original picture,
 * imageUrlTemplate the pattern with {width}/{height} placeholders, height the original height.
 */
interface ImageModel {
    val imageUrl: String?
    val imageUrlTemplate: String?
    val height: Int

    /** What identifies the picture in a list: its original URL. */
    fun itemKey(): Any? = imageUrl
}
