/*
 * Declares release and a current-position query, for implementers to supply.
 */
package unnamed

interface PlayerControls {
    fun release()
    fun getCurrentPosition(): Int
}
