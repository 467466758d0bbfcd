/*
 * Some holds a nullable string with hasValue true; None has false.
 */
package unnamed

sealed class Selection(val hasValue: Boolean) {
    class Some(val value: String?) : Selection(true)
    object None : Selection(false)
}
