package unnamed

/**
 * Runnable that does nothing.
 */
val EMPTY: Runnable = Runnable {}
