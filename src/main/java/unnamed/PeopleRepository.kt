package unnamed

/**
 * Adds no members of its own beyond ComponentRoot.
 */
interface PeopleRepository : ComponentRoot
