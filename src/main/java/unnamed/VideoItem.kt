/*
 * Video entry contract that adds duration, timestamp and cover URL to People, with a data-holding
 * implementation. The implementation stores its values as properties and derives the subtitle
 * through ItemUtils.
 */
package unnamed

interface VideoItem : People {
    val duration: Long
    val timestamp: Long
    val coverUrl: String?

    class VideoItemImpl(
        override val id: Long,
        override val apiId: String,
        kind: String?,
        name: String?,
        override val title: String?,
        override val url: String?,
        override val summary: String?,
        override val description: String?,
        category: String?,
        override val duration: Long,
        override val timestamp: Long,
        override val coverUrl: String?,
        val live: Boolean,
        val published: Boolean?,
        override val imageUrl: String?,
        override val thumbnailUrl: String?,
        override val width: Int,
        override val height: Int,
        position: Int,
        displayTitle: String?,
        credit: String?
    ) : VideoItem {
        // Recomputed by ItemUtils from this item on every read; nothing is cached.
        override val subtitle: String?
            get() = ItemUtils.videoSubtitle(this)

        // Taken from the live flag alone; the published flag does not affect it
        override val isLive: Boolean
            get() = live
    }
}
