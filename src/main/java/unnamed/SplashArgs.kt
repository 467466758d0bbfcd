package unnamed

/**
 * What the splash component is built from: the splash activity as host and as its loading view.
 */
class SplashArgs(screen: ScreenHost, view: LoadingView) : DataContext(screen, view)
