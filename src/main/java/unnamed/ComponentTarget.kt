package unnamed

/**
 * What a [ComponentProvider2] is built for.
 */
interface ComponentTarget
