/*
 * Open ClassCastException subclass that only passes its message through.
 */
package unnamed

open class TypeCastFailure(message: String?) : ClassCastException(message)
