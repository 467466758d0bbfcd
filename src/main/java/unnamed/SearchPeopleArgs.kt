package unnamed

/**
 * What the star search component is built from: the search screen as host and as the list the
 * stars found are shown in.
 */
class SearchPeopleArgs(screen: ScreenHost, view: SearchPeopleView) : DataContext(screen, view)
