package unnamed

import android.os.Bundle

/**
 * Told what became of a dialog ([DialogBuilder]), by the id it was given: a neutral step
 * (onStarted), accepted (onLoadFinished), declined (onLoadFailed) or cancelled.
 */
interface ResultCallback {
    fun onStarted(id: Int, extras: Bundle?)

    fun onLoadFinished(id: Int, extras: Bundle?)

    fun onLoadFailed(id: Int, extras: Bundle?)

    fun onCancelled(id: Int)
}
