package unnamed

/**
 * What the video screen's component is built from: the screen as host and listener, and the id
 * of the news whose video it plays.
 */
class VideoArgs(
  screen: ScreenHost,
  view: VideoListener,
  @JvmField val videoId: String?
) : DataContext(screen, view)
