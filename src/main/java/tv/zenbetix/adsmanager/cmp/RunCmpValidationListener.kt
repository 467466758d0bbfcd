/*
 * A click listener handed to the consent check to signal that the consent screen is needed. It
 * resumes the waiting requestConsent coroutine with true, then launches ConsentActivity through
 * ConsentHelper.startFromHelper. The launch happens now if the activity is resumed, or later on
 * ON_RESUME. The activity is held weakly, so nothing launches once it has been collected or
 * destroyed.
 */
package tv.zenbetix.adsmanager.cmp

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RunCmpValidationListener(private val helper: ConsentHelper, private val loadingState: Continuation<Boolean>, private val activityRef: WeakReference<FragmentActivity>, private val requestCode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Resumed first, so requestConsent skips runIfNotConsent even if the launch below never
        // happens, for example when the activity is already gone.
        loadingState.resume(true)
        activityRef.get()?.apply {
            // Lifecycle states are ordered, so this holds only in RESUMED.
            if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
                // Already resumed: start the consent screen right away
                ConsentHelper.startFromHelper(helper, this, requestCode)
            } else if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                // Wait for the activity to be resumed before starting
                lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onResume() {
                        // Removed before launching, so a later resume does not open the screen a
                        // second time.
                        lifecycle.removeObserver(this)
                        ConsentHelper.startFromHelper(helper, this@apply, requestCode)
                    }
                })
            }
        }
    }
}
