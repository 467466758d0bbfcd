package unnamed

/**
 * The controller of a star's page.
 */
interface PeopleDetailController : ComponentRoot
