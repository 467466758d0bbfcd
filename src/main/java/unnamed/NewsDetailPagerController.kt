package unnamed

/**
 * The article pager's controller, the component root its screen keeps.
 */
interface NewsDetailPagerController : ComponentRoot
