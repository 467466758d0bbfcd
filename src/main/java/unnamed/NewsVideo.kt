package unnamed

/**
 * A slideshow linked to the one on screen (another news with a slideshow), offered on the
 * slideshow's last page: [slideshowId] is that news' id, which the slideshow deep link opens.
 */
data class NewsVideo(
    val slideshowId: String,
    val title: String?,
    override val imageUrl: String?,
    override val imageUrlTemplate: String?,
    override val width: Int,
    override val height: Int,
    val position: Int
) : Item
