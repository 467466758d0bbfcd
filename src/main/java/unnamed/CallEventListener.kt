package unnamed

import java.io.IOException

/**
 * Every callback does nothing by default, so subclasses override only what they need.
 */
abstract class CallEventListener {

    open fun onConnectionAcquired(call: HttpCall, connection: HttpConnection) {
    }

    open fun onCallFailed(call: HttpCall, ioe: IOException) {
    }

    open fun onRequestFailed(call: HttpCall, ioe: IOException) {
    }

    interface Factory {
        fun create(call: HttpCall): CallEventListener
    }

    companion object {
        /**
         * Shared listener that ignores all events.
         */
        @JvmField val NONE: CallEventListener = object : CallEventListener() {}
    }
}
