package unnamed

/**
 * What the home component is built from: the home activity as host and as the callbacks of its
 * controller.
 */
class HomeArgs(screen: ScreenHost, view: NewsScreenCallbacks) : DataContext(screen, view)
