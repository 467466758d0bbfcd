package unnamed

/**
 * An article's content as the detail, slideshow and video screens read it: its path and URL, the
 * name of the action it records, whether a live event goes with it and how many slides it has.
 */
interface Article2 {
    val path: String?

    fun getUrl(): String?

    fun getActionName(): String?

    fun hasLive(): Boolean

    fun slideCount(): Int
}
