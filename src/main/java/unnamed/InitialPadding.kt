/*
 * Value type holding a single top padding, compared by value.
 */
package unnamed

data class InitialPadding constructor(val top: Int)
