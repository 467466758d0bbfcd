package unnamed

/**
 * The screen a tracked screen's component ([TrackedScreenComponent]) gives.
 */
interface ScreenHandle
