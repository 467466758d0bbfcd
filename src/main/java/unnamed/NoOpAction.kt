/*
 * Shared lambda that takes no arguments and does nothing.
 */
package unnamed

internal val NoOpAction = {}
