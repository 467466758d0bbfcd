/*
 * Runs app startup: construction applies the stored push setting (on by default), raises the
 * launch counter, tracks an app-open event and queues background service work, and startSession
 * later runs the splash interstitial. LoadInterstitialCoroutine's results reach the UI only
 * through state, which startSession's collector writes.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.batch.android.Batch
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import tv.zenbetix.people.data.service.AppService

class AppStartupViewModel(context: Context,
                          val advertProvider: AdvertProvider,
                          preferenceController: AppPreferences,
                          analyticsController: Tracking) : BaseViewModel() {
    /**
     * Written with setValue from startSession's collector, so that collection must run on the main
     * thread.
     */
    var state: MutableLiveData<StartupState> =
        MutableLiveData(StartupState.IDLE)
    var sessionState : Job? = null



    /**
     * Runs on every construction, so each new view model raises the stored launch counter by one
     * and queues all four service jobs again.
     */
    init {
        PushHelper.setPushEnabled(context, preferenceController.prefs.get().getBoolean("user.push_enable", true))
        AppService.enqueueWork(context, Intent("tv.zenbetix.people.data.service.action.update_security"))


        // -- Launch counter
        preferenceController.launchCounter
            .let { it + 1 }
            .let { preferenceController.prefs.get().edit().putInt("launch_counter", it).apply() }

        Batch.User.trackEvent("opened_app", null)

        // The check parameter is appended to the menu URL, which is then logged and sent to the
        // service as the menu_url extra.
        val menuUrl = Uri.parse("https://store.example/api/json/9/5.0.0/all/production.json")
            .buildUpon()
            .appendQueryParameter("check", "0175c7cb")
            .build().toString()

        AppService.enqueueWork(
            context,
            Intent(
                "tv.zenbetix.people.data.service.action.fetch_menu_content"
            ).also {
                it.putExtra(
                    "tv.zenbetix.people.data.service.extra.menu_url",
                    menuUrl
                )

                AdLogger.logger.debug("menu url => %s", menuUrl)
            })

        AppService.enqueueWork(
            context,
            Intent("tv.zenbetix.people.data.service.action.sync_favorite_people")
        )
        AppService.enqueueWork(
            context,
            Intent("tv.zenbetix.people.data.service.action.ping_mediametrie")
        )

    }

    /**
     * Shows the splash interstitial and follows it to its end: [state] goes through LOADING and
     * READY to SHOWN, or to ERROR when no ad comes.
     */
    suspend fun startSession(activity: FragmentActivity) {
        // collect suspends until LoadInterstitialCoroutine.run returns and the channel closes, so
        // startSession finishes only after the last state is set.
        channelFlow {
            with(LoadInterstitialCoroutine(this@AppStartupViewModel, activity)) { run() }
        }.collect { state.value = it }
    }
}
