/*
 * Declares the lifecycle callbacks an activity forwards to its implementer: pause, destroy, state
 * save and restore, activity results and back presses.
 */
package unnamed

import android.content.Intent
import android.os.Bundle

interface ActivityHooks {
    fun onPause()

    fun restoreState(savedInstanceState: Bundle?)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * @return true if the event was consumed
     */
    fun handleBackPress(): Boolean

    fun onDestroy()

    fun onSaveInstanceState(outState: Bundle)
}
