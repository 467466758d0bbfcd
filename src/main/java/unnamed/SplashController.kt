package unnamed

/**
 * The splash screen's controller, the component root its activity keeps.
 */
interface SplashController : ComponentRoot
