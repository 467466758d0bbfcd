package unnamed

/**
 * The presenter part of a star's photo slideshow component, built from [PeopleDiapoPresenterModule].
 */
interface PeopleDiapoPresenterComponent
