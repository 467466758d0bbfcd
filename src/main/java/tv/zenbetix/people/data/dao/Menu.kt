package tv.zenbetix.people.data.dao

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One section of the home pager, a row of db_menu. color is -1 when the server gave none.
 */
@Parcelize
data class Menu(
    val id: Long,
    val title: String? = null,
    val filter: String? = null,
    val infeedAdAlias: List<String>? = null,
    val analyticsId: String? = null,
    val color: Int = -1,
    val position: Int = 0,
    val deeplink: String? = null
) : Parcelable {

    val themeColor: Int
        get() = color

    /** A menu without its own color leaves the current theme color in place. */
    val isValid: Boolean
        get() = color != -1

    /** The name the section's screens are tracked under. */
    val mediaSection: String?
        get() = analyticsId

    /** The ad aliases of the section's in-feed slots. */
    val sections: List<String>?
        get() = infeedAdAlias

    val link: String?
        get() = deeplink

    val isVideo: Boolean
        get() = id == VIDEO.id

    val isSlideshow: Boolean
        get() = id == SLIDESHOW.id

    companion object {
        // The Videos and Photos tabs list the articles the API filters as having a video or a slideshow.
        @JvmField
        val VIDEO = Menu(1L, filter = "filters[]=has_video", analyticsId = "video")

        // The photos section: upgrade step 14 names menu 2 "photos".
        @JvmField
        val SLIDESHOW = Menu(2L, filter = "filters[]=has_slideshow", analyticsId = "photos")
    }
}
