package unnamed

/**
 * What the web video screen's component is built from: the screen as host and listener, and the
 * id of the news whose video it plays.
 */
class VideoWebArgs(
  screen: ScreenHost,
  view: VideoWebContentListener,
  @JvmField val videoId: String
) : DataContext(screen, view)
