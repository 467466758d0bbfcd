package unnamed

/**
 * The equality of SlideshowImpl as a data class compares all ten fields, including hash and
 * publicationTimestamp.
 */
interface Slideshow : Item {
    override fun getUrl(): String?

    data class SlideshowImpl(private val slideshowId: String,
                             private val title: String?,
                             private val url: String,
                             private val websiteUrl: String?,
                             private val publicationTimestamp: Long,
                             private val imageUrl: String?,
                             private val width: Int,
                             private val height: Int,
                             private val imageUrlTemplate: String?,
                             private val hash: Int) : Slideshow {

        override fun getImageUrl(): String? {
            return imageUrl
        }

        override fun getImageUrlTemplate(): String? {
            return imageUrlTemplate
        }

        override fun getHeight() = height

        // This returns a non-null String, which narrows the String? declared by Slideshow.
        override fun getUrl() = url

        override fun getWidth() = width

        // trimMargin strips everything up to each '|' and drops the blank first and last lines,
        // leaving one field per line.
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
