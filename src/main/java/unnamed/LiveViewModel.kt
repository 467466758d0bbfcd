/*
 * Listens to the "live" node of Firebase Realtime Database, decodes each snapshot on one
 * background thread, and publishes the Live through liveData, or null when it is absent or fails
 * LiveUtils.isValid. A valid Live may schedule message 9876 on a main-looper Handler.
 * LiveMessageCallback keeps that Live and calls updateLive again when the message fires, so the
 * value is re-posted at each display boundary. Each new snapshot first cancels any pending
 * refresh, and onCleared detaches the listener, drops pending messages and stops the executor.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import timber.log.Timber
import tv.zenbetix.people.data.network.pojo.Live
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LiveViewModel(context: Context, firebaseDatabase: FirebaseDatabase) : BaseViewModel(),
    ValueEventListener {

    /**
     * One thread decodes snapshots one at a time, so their results reach the handler in arrival
     * order.
     */
    val executor: ExecutorService =
        Executors.newSingleThreadExecutor()
    val reference: DatabaseReference
    val liveData: MutableLiveData<Live?> = MutableLiveData<Live?>()
    val callback: LiveMessageCallback = LiveMessageCallback()
    val handler: Handler
    /**
     * Set once registration succeeds; onCleared uses it to detach the listener and then nulls it.
     */
    var valueListener: ValueEventListener?

    override fun onCancelled(databaseError: DatabaseError) {
        val exception = DatabaseException("Firebase Database error: ${databaseError.message}")
        Timber.e(exception, "LiveViewModel => onCancelled")
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // One thread reads snapshots in arrival order, off the main thread; each result is then
        // applied on the main looper, where scheduled refreshes also run.
        executor.execute(Runnable {
            // Posting the removal keeps it on the main looper ahead of the update posted below.
            handler.post(Runnable { handler.removeMessages(9876) })
            try {
                val live: Live? = dataSnapshot.getValue(Live::class.java)
                val valid = live != null && LiveUtils.isValid(live)
                handler.post(Runnable {
                    if (live != null && valid) {
                        updateLive(live)
                    } else {
                        liveData.postValue(null)
                    }
                })
            } catch (e: DatabaseException) {
                Timber.e(e, "onDataChange")
            }
        })
    }

    init {
        // Assigned before addValueEventListener because onDataChange posts through this handler.
        handler = Handler(context.mainLooper, callback)
        reference = firebaseDatabase.getReference("live")
        // Keeps the node cached and synchronised locally even while no listener is active.
        reference.keepSynced(true)
        reference.addValueEventListener(this)
        valueListener = this
    }

    /**
     * Runs on the main looper, both for new snapshots and for scheduled refreshes; storing live in
     * callback first makes the timed refresh reuse this object.
     */
    fun updateLive(live: Live) {
        if (LiveUtils.shouldScheduleUpdate(live)) {
            callback.live = live
            val now: Long = LiveUtils.now()
            // Delay until the next moment the live's displayed state changes
            val delayMillis: Long =
                if (live.status_countdown && now >= LiveUtils.countdownStart(live) && now <= live.eventBegin) {
                    val backward: Long = LiveUtils.remainingTime(live)
                    // Above five minutes left the refresh lands on the next full minute: if the
                    // calendar reads 12:03:40, the delay is 20000 ms to 12:04:00; at four minutes
                    // left it ticks every 1000 ms.
                    if (backward > 300000L) {
                        // Far from the start: refresh on each full minute
                        val calendar: Calendar = LiveUtils.calendar
                        if (calendar.get(Calendar.SECOND) == 0) {
                            60000L
                        } else {
                            calendar.set(Calendar.SECOND, 0)
                            calendar.add(Calendar.MINUTE, 1)
                            calendar.timeInMillis - now
                        }
                    } else {
                        1000L
                    }
                } else if (now <= LiveUtils.countdownStart(live)) {
                    LiveUtils.countdownStart(live) - now
                } else if (now <= live.eventBegin) {
                    live.eventBegin - now
                } else if (now >= live.eventEnd) {
                    // After the event has ended, the next refresh is one second past the display
                    // end time.
                    LiveUtils.displayEndTime(live) + 1000L - now
                } else {
                    live.eventEnd - now
                }
            // 9876 is the code that onDataChange and onCleared remove and that the callback
            // matches.
            handler.sendEmptyMessageDelayed(9876, delayMillis)
        }
        // Posted whether or not a refresh was scheduled.
        liveData.postValue(live)
    }

    override fun onCleared() {
        super.onCleared()
        handler.removeMessages(9876)
        val listener = valueListener
        if (listener != null) {
            reference.removeEventListener(listener)
        }
        valueListener = null
        // Running tasks may finish, but no new snapshot tasks are accepted.
        executor.shutdown()
    }

    inner class LiveMessageCallback : Handler.Callback {
        var live: Live? = null
        override fun handleMessage(msg: Message): Boolean {
            var result = false
            if (msg.what == 9876) {
                val current = live
                if (current != null) {
                    updateLive(current)
                }
                // Returning true only for 9876 marks it handled; other codes fall through to the
                // Handler's own handleMessage.
                result = true
            }
            return result
        }
    }
}
