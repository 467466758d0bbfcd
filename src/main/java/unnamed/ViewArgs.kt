package unnamed

/**
 * What a [ViewComponent] is built from.
 */
interface ViewArgs
