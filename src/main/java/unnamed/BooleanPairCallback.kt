/*
 * Callback that delivers two boolean results in a single call.
 */
package unnamed

interface BooleanPairCallback {
    fun onResult(bool1: Boolean, bool2: Boolean)
}
