package unnamed

/**
 * Base of the delegates ([AbstractDelegate]).
 */
abstract class BaseDelegate
