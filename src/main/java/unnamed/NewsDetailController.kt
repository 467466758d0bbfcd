package unnamed

/**
 * An article's data controller, the component root its screen keeps.
 */
interface NewsDetailController : PeopleSearchView
