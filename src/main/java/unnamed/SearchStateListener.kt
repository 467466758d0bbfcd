package unnamed

/**
 * The star search as the rows of its results see it: told when a star found is followed or
 * unfollowed.
 */
interface SearchStateListener : PeopleSelectionListener
