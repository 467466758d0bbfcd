package unnamed

/**
 * The media cache as the video screens use it.
 */
interface VideoRepository : MediaDataSource
