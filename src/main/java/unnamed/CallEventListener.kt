/*
 * Base class for OkHttp call event listeners: each hook does nothing unless overridden, and a
 * factory builds one listener per call.
 */
package unnamed

import okhttp3.Call
import okhttp3.Connection
import java.io.IOException

abstract class CallEventListener {

    open fun onConnectionAcquired(call: Call, connection: Connection) {
    }

    open fun onCallFailed(call: Call, ioe: IOException) {
    }

    open fun onRequestFailed(call: Call, ioe: IOException) {
    }

    interface Factory {
        fun create(call: Call): CallEventListener
    }

    companion object {
        /**
         * Shared listener that overrides nothing, so it ignores every event.
         */
        @JvmField val NONE: CallEventListener = object : CallEventListener() {}
    }
}
