package unnamed

/**
 * What the component of the suggested stars is built from: its host and the view it shows them in.
 */
class SuggestedStarsArgs(screen: ScreenHost, view: StarsListener) : DataContext(screen, view)
