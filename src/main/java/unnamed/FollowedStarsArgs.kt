package unnamed

/**
 * What the component of the followed stars is built from: its host and the view it shows them in.
 */
class FollowedStarsArgs(screen: ScreenHost, view: StarsListener) : DataContext(screen, view)
