package unnamed

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The schedulers the app's Rx chains run on: network and disk on [io], database work on one
 * thread ([db]) so writes keep their order, results on the main thread ([ui]).
 */
class AppSchedulers @Inject constructor() {

    @JvmField
    val io: Scheduler = Schedulers.io()

    @JvmField
    val db: Scheduler = Schedulers.single()

    @JvmField
    val computation: Scheduler = Schedulers.computation()

    @JvmField
    val ui: Scheduler = mainThreadScheduler

    @JvmField
    val main: Scheduler = mainThreadScheduler

    @JvmField
    val mainThread: Scheduler = mainThreadScheduler

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        private val mainThreadScheduler: Scheduler = Schedulers.from { command -> mainHandler.post(command) }

        /** Work that must not hold up the main thread nor the network pool. */
        @JvmField
        val background: Scheduler = Schedulers.newThread()
    }
}
