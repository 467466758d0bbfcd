package unnamed

/**
 * What a [ViewComponent] exposes.
 */
interface Component2
