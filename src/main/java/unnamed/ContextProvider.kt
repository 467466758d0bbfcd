package unnamed

/**
 * Gives the context work runs in ([Constants.DEFAULT]).
 */
interface ContextProvider
