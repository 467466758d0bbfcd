package unnamed

/**
 * The controller of a list of stars (a row's follow goes through the host's sign-up view).
 */
interface StarsController : ComponentRoot
