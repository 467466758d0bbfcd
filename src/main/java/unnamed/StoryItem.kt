package unnamed

/**
 * A story of the stories row: its cover is the picture of its first news, and readStatus is true
 * once every news of the story was read.
 */
data class StoryItem(
    val apiId: String?,
    val id: Long,
    val title: String?,
    val readStatus: Boolean,
    val imageUrl: String?,
    val imageUrlTemplate: String?,
    val width: Int,
    val height: Int
) {
    /** The last segment of the story's deep link. */
    fun pathSegment(): String = apiId.orEmpty()
}
