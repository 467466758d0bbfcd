package unnamed

/**
 * The contact service's session, held in [GlobalState.session]. The app opens none: nothing reads
 * or sets one, so the class has no members.
 */
class Session
