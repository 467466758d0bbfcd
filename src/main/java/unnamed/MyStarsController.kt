package unnamed

/**
 * The controller of the "My Stars" screen.
 */
interface MyStarsController : ComponentRoot
