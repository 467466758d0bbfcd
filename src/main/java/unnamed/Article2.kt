package unnamed

import android.net.Uri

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

    /** The article's URL as it is shared, telling its visits from [source] (`utm_source`); null without a URL. */
    fun getShareUrl(source: String): String? = getUrl()?.takeIf { it.isNotEmpty() }?.let {
        Uri.parse(it).buildUpon().appendQueryParameter("utm_source", source).build().toString()
    }
}
