/*
 * Activity callbacks, registered for the whole application, that keep a weak reference to the
 * activity resumed last. While isActive is set, each resume and pause is also logged through
 * AdsManager. The reference is cleared when that same activity is destroyed.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the last resumed activity for the ad SDK; while [isActive] its resume and pause are logged
 * to the ads log.
 */
class LifecycleTracker : Application.ActivityLifecycleCallbacks {
    var isActive = false
    /**
     * Weak, so this does not keep a finished activity alive; get() can return null.
     */
    var activityReference: WeakReference<Activity>? = null

    override fun onActivityResumed(activity: Activity) {
        activityReference = WeakReference(activity)
        if (isActive) {
            AdsManager.logDebug("ads resumed with ${activity.javaClass.simpleName}")
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (isActive) {
            AdsManager.logDebug("ads paused with ${activity.javaClass.simpleName}")
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The reference is cleared only when the remembered activity is destroyed. If A resumes,
        // then B resumes, and A is destroyed later, B stays referenced.
        if (activityReference?.get() === activity) {
            activityReference = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
