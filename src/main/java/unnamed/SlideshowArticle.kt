package unnamed

/**
 * The article of a slideshow as its screen reads it: the stored news [detail] and the number of
 * pictures its slideshow has.
 */
class SlideshowArticle(private val detail: NewsDetail, private val slides: Int) : Article2 {
    override val path: String?
        get() = detail.path

    override fun getUrl(): String? = detail.url

    override fun getActionName(): String? = detail.title

    override fun hasLive(): Boolean = false

    override fun slideCount(): Int = slides
}
