package unnamed

/**
 * Marks a view's contract.
 */
interface ViewContract
