package unnamed

/**
 * The controller of a tag's news list, the component root its screen keeps.
 */
interface NewsOfTagController : ComponentRoot
