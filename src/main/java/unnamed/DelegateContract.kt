package unnamed

/**
 * What a delegate ([AbstractDelegate]) agrees to.
 */
interface DelegateContract
