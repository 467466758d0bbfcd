/*
 * A single-callback contract asking the implementer to retry its work.
 */
package unnamed

interface Refreshable {

    fun onRetry()

}
