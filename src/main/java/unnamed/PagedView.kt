package unnamed

/**
 * A view whose content comes in pages.
 */
interface PagedView
