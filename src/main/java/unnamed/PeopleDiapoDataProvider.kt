package unnamed

/**
 * The controller of a star's photo slideshow.
 */
interface PeopleDiapoDataProvider : ComponentRoot
