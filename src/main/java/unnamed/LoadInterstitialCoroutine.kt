/*
 * Turns one interstitial load into a stream of StartupState values: LOADING at the start, READY
 * from onReady, then ERROR on load failure or SHOWN when the ad is closed, after which the
 * callback closes the channel. Every send is skipped once the channel is closed for sending.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.sendBlocking
import timber.log.Timber
import tv.zenbetix.adsmanager.common.GenericAdInterstitial

class LoadInterstitialCoroutine(
    private val viewModel: AppStartupViewModel,
    private val activity: FragmentActivity
) {

    suspend fun ProducerScope<StartupState>.run() {
        if (!isClosedForSend) {
            sendBlocking(StartupState.LOADING)
        }
        val advertProvider = viewModel.advertProvider
        val callback = InterstitialCallback(this)
        Timber.d("loadAndDisplayInterstitial")
        // The activity must be a BaseActivity, or this cast throws ClassCastException.
        advertProvider.triggerInterstitial(activity as BaseActivity<*>, callback, true, null, true)
        // Suspends until the callback closes the channel or the collector cancels; without it the
        // producer would finish before any ad result arrives.
        awaitClose { }
    }

    class InterstitialCallback(private val channel: ProducerScope<StartupState>) :
        GenericAdInterstitial.InterstitialListener {
        override fun onLoadFailure(msg: String) {
            if (!channel.isClosedForSend) {
                channel.sendBlocking(StartupState.ERROR)
                channel.channel.close()
            }
        }

        override fun onOpened() {
            // Do nothing
        }

        override fun onClick(view: View) {
            // Do nothing
        }

        override fun onClosed() {
            if (!channel.isClosedForSend) {
                channel.sendBlocking(StartupState.SHOWN)
                channel.channel.close()
            }
        }

        /**
         * Not an override; it sends READY but leaves the channel open for the final ERROR or
         * SHOWN.
         */
        fun onReady(interstitial: View?) {
            if (!channel.isClosedForSend) {
                channel.sendBlocking(StartupState.READY)
            }
        }
    }
}
