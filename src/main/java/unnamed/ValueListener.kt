/*
 * Callbacks for a toggled boolean flag and a changed integer count.
 */
package unnamed

interface ValueListener {

    fun onFlagChanged(isChecked: Boolean)
    fun onCountChanged(count: Int)
}
