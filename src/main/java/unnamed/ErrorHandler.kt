/*
 * An error callback that can be used as a function of Throwable; subclasses must supply both
 * invoke and handleError.
 */
package unnamed

abstract class ErrorHandler : (Throwable) -> Unit {
    abstract fun handleError(throwable: Throwable)
}
