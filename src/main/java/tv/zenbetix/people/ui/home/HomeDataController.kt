/*
 * Drives the home screen. On creation it checks for an in-app update, and on a fresh create it
 * runs the share prompt, the consent request or the account opening. An observer on the process
 * lifecycle shows an interstitial each time the app returns to the foreground, except the first
 * time when noAd is set. Install state updates tell the view when a download has finished, and
 * onDestroy detaches both the update listener and the process observer.
 */
package tv.zenbetix.people.ui.home

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.tasks.TaskExecutors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import tv.zenbetix.adsmanager.cmp.ConsentHelper
import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.contact.ui.ContactActivity
import unnamed.AccountController
import unnamed.AdLogger
import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.AppUpdateHelper
import unnamed.AppUpdateSuccessListener
import unnamed.BaseActivity
import unnamed.DeviceHelper
import unnamed.GlobalState
import unnamed.HomeController
import unnamed.NewsScreenCallbacks
import unnamed.RemoteConfig
import unnamed.ScreenHost

class HomeDataController(
    screenHost: ScreenHost,
    view: NewsScreenCallbacks,
    noAd: Boolean,
    val accountController: AccountController,
    val preferenceController: AppPreferences,
    val remoteConfig: RemoteConfig,
    val contactForm: GlobalState,
    val advertProvider: AdvertProvider,
) :
    DataController<NewsScreenCallbacks>(screenHost, view), HomeController, InstallStateUpdatedListener {

    val updateChecker = AppUpdateHelper(screenHost.getContext(), preferenceController, updateListener = this)
    /**
     * Starts from noAd and is cleared after the first app resume, so noAd suppresses only one
     * interstitial.
     */
    var skipAdOnResume = noAd
    val appStateObserver = AppStateObserver(screenHost)

    inner class AppStateObserver(private val screenHost: ScreenHost) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResumeApp() {
            // This observer is attached to ProcessLifecycleOwner, so it fires when the whole app
            // comes to the foreground, not just this screen.
            screenHost.screenScope().launchWhenResumed {
                if (!skipAdOnResume) {
                    val activity = getActivity()

                    advertProvider.triggerInterstitial(activity as BaseActivity<*>, null, true, null, false)
                }
                skipAdOnResume = false

            }
        }
    }

    init {
        screenHost.screenScope().launchWhenCreated {
            // Update availability is checked at most once per minute
            val availableVersion: AppUpdateHelper.UpdateState = suspendCoroutine { continuation ->
                val preferences = updateChecker.preferenceController
                // With no stored time, the default 0 makes the difference huge, so the first check
                // always runs. If the last check was 30000 ms ago, 30000 is not above 60000, and
                // NoUpdate is returned without a request.
                if (System.currentTimeMillis() - preferences.prefs.get().getLong("CHECK_UPDATE_DATE", 0L) > 60000L) {
                    // The time is saved before the request, so a failed request also waits a
                    // minute before the next try.
                    preferences.prefs.get().edit().putLong("CHECK_UPDATE_DATE", System.currentTimeMillis()).apply()
                    try {
                        updateChecker.appUpdateManager.appUpdateInfo
                            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, AppUpdateSuccessListener(continuation, updateChecker))
                            .addOnFailureListener(TaskExecutors.MAIN_THREAD) { e ->
                                AdLogger.logger.e(e, "checkUpdateAvailable")
                                // A failed lookup counts as no update rather than failing the
                                // launched block.
                                continuation.resume(AppUpdateHelper.UpdateState.NoUpdate)
                            }
                    } catch (e: IntentSender.SendIntentException) {
                        AdLogger.logger.e(e, "checkUpdateAvailable")
                        continuation.resumeWithException(e)
                    }
                } else {
                    continuation.resume(AppUpdateHelper.UpdateState.NoUpdate)
                }
            }
            // No update and any other result do nothing.
            when (availableVersion) {
                is AppUpdateHelper.UpdateState.Flexible, is AppUpdateHelper.UpdateState.Immediate -> {
                    updateChecker.showResult(availableVersion, getActivity())
                }
                is AppUpdateHelper.UpdateState.Downloaded -> {
                    updateChecker.appUpdateManager.completeUpdate()
                }
                else -> { }
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(appStateObserver)
    }

    override fun completeUpdate() {
        updateChecker.appUpdateManager.completeUpdate()
    }

    override fun provideAdvertProvider(): AdvertProvider {
        return advertProvider
    }

    override fun openContact() {
        context.startActivity(
            Intent(context, ContactActivity::class.java).apply {
                putExtra("app_id", GlobalState.appId)
            }
        )
    }

    override fun onCreate(bundle: Bundle?) {
        // A non-null bundle means the screen is being restored, so none of the first-launch steps
        // run again.
        if (bundle == null) {
            // Once the counter reaches 7, the flag is set before onRetry, so this branch runs only
            // once, and that launch skips consent and account opening.
            if (preferenceController.launchCounter >= 7 && !preferenceController.prefs.get().getBoolean("user.shared_app", false)) {
                preferenceController.prefs.get().edit().putBoolean("user.shared_app", true).apply()
                view.onRetry()
            } else if (remoteConfig.isConsentRequired()) {
                val helper: ConsentHelper = DeviceHelper.createConsentHelper()
                val host = getActivity()
                val runIfNotConsent = { accountController.open(context) }
                helper.scope.launch {
                    helper.requestConsent(host, 765, runIfNotConsent)
                }
            } else {
                accountController.open(context)
            }
        }
    }

    override fun onDestroy() {
        // updateChecker was built with this controller as its listener. The observer is removed
        // here because the process lifecycle outlives this controller.
        updateChecker.updateListener?.let { updateChecker.appUpdateManager.unregisterListener(it) }
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appStateObserver)
    }

    override fun onStateUpdate(state: InstallState) {
        AdLogger.logger.d("onStateUpdate: state= [ $state ]")
        // Other install states are only logged. A finished download is reported to the view
        // through onLoadMore, and completeUpdate can then install it.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            view.onLoadMore()
        }
    }
}
