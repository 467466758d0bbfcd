package unnamed

/**
 * What a tag's news list component is built from: its host, the screen that shows the list, and
 * the [tag].
 */
class NewsOfTagArgs(
  screen: ScreenHost,
  view: NewsOfTagListener,
  @JvmField val tag: String?
) : DataContext(screen, view)
