package unnamed

/**
 * What a [ScreenComponent] exposes.
 */
interface Component
