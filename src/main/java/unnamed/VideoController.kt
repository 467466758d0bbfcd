package unnamed

/**
 * The controller of the video screen: it loads the news' video and drives the player.
 */
interface VideoController : ComponentRoot, IVideoDataController
