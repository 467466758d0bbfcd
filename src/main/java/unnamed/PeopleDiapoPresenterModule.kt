package unnamed

/**
 * The module the presenter part of a star's photo slideshow component is built from.
 */
class PeopleDiapoPresenterModule
