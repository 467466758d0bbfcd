package unnamed

/**
 * A view that can tell its user that loading failed.
 */
interface ErrorView
