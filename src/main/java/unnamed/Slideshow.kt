/*
 * Declares a slideshow item with an optional URL and a data class implementation whose url is
 * non-null. Apart from url, it overrides only the image URL, template and dimensions; its other
 * fields are private.
 */
package unnamed

interface Slideshow : Item {
    val url: String?

    data class SlideshowImpl(private val slideshowId: String,
                             private val title: String?,
                             // A non-null String, which narrows the String? declared by Slideshow.
                             override val url: String,
                             private val websiteUrl: String?,
                             private val publicationTimestamp: Long,
                             override val imageUrl: String?,
                             override val width: Int,
                             override val height: Int,
                             override val imageUrlTemplate: String?,
                             private val hash: Int) : Slideshow {

        // Replaces the generated toString with a multi-line listing; trimMargin strips everything
        // up to each | so every field prints on its own line.
        override fun toString() = """
        | Slideshow.Impl [
        |  id: $slideshowId
        |  title: $title
        |  url: $url
        |  websiteUrl: $websiteUrl
        |  publication_timestamp: $publicationTimestamp
        |  imageUrl: $imageUrl
        |  width: $width
        |  height: $height
        |  imageUrlTemplate: $imageUrlTemplate
        |  hash: $hash
        |]
        """.trimMargin()
    }
}
