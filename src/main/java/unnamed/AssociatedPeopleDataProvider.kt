package unnamed

/**
 * The controller of a star's related stars: loads the star and the stars related to it.
 */
interface AssociatedPeopleDataProvider : AssociatedPeopleController
