package unnamed

import android.util.Log
import io.reactivex.functions.Consumer

/** Logs a failure of one of the analytics streams; the stream names the log line. */
object GanErrorLogger {
    val trackerEvents = logger("tracker events")
    val providerEvents = logger("provider events")
    val trackerUpdates = logger("tracker updates")
    val providerUpdates = logger("provider updates")

    private fun logger(stream: String) = Consumer<Throwable> { Log.e("Analytics", "error in $stream", it) }
}
