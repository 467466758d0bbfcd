package unnamed

/**
 * Hears a related video chosen in the list shown after a video: tapped, or started by the
 * countdown when [isAutoPlay].
 */
interface AssociatedVideoListener {
    fun playAssociatedVideo(video: Video2, isAutoPlay: Boolean)
}
