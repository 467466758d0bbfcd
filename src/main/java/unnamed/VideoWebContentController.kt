package unnamed

/**
 * The controller of the web video screen: it finds the news' video and hands it to the screen.
 */
interface VideoWebContentController : ComponentRoot
