package unnamed

/**
 * What the component of the "My Stars" screen is built from: its host and the view it shows them in.
 */
class MyStarsArgs(screen: ScreenHost, view: MyStarsListener) : DataContext(screen, view)
