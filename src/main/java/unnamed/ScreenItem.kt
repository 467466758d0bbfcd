/*
 * Contract for items shown on a screen, with two implementations: a shared placeholder object and
 * a plain data-holding class. Both compute the subtitle and the live status through ItemUtils on
 * every read instead of storing them, so those values follow the other fields.
 */
package unnamed

interface ScreenItem : Item {

    val apiId: String?
    val path: String?
    val title: String?
    val subtitle: String?
    val screenName: String?
    val isLive: Boolean
    val secondExtra: String?
    val firstExtra: String?

    /**
     * Used as an empty item
     */
    object EmptyScreenItem : ScreenItem {
        // A single shared instance; its text, path and image fields are null, so callers reading
        // them must handle null.
        override val apiId: String = ""
        override val path: String? = null
        override val screenName: String? = null
        override val title: String? = null
        override val subtitle: String?
            get() = ItemUtils.screenSubtitle(this)
        override val width: Int = -1
        override val height: Int = -1
        override val isLive: Boolean
            get() = ItemUtils.isScreenLive(this)
        override val imageUrl: String? = null
        override val thumbnailUrl: String? = null
        override val secondExtra: String? = null
        override val firstExtra: String? = null

    }

    /**
     * Stores each value as passed; apiId is non-null here, narrowing the interface's nullable
     * type.
     */
    class ScreenItemImpl(
        override val title: String?,
        override val screenName: String?,
        override val apiId: String,
        override val path: String?,
        override val imageUrl: String?,
        override val thumbnailUrl: String?,
        override val width: Int,
        override val height: Int,
        override val firstExtra: String?,
        override val secondExtra: String?
    ) : ScreenItem {
        override val subtitle: String?
            get() = ItemUtils.screenSubtitle(this)
        override val isLive: Boolean
            get() = ItemUtils.isScreenLive(this)
    }

}
