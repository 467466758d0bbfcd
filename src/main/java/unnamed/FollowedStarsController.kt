package unnamed

/**
 * The controller of the followed stars.
 */
interface FollowedStarsController : StarsController
