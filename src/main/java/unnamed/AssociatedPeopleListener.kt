package unnamed

/**
 * The related-stars view as the app component hands it to the controller.
 */
interface AssociatedPeopleListener : AssociatedPeopleViewPresenter
