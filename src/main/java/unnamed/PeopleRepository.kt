package unnamed

/**
 * The people store as the app component hands it to the stars' controllers. Adds no members of
 * its own beyond ComponentRoot and PeopleDataSource.
 */
interface PeopleRepository : ComponentRoot, PeopleDataSource
