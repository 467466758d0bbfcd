package unnamed

import android.view.View
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import tv.zenbetix.adsmanager.common.GenericAdInterstitial

class LoadInterstitialCoroutine(
    private val viewModel: SplashViewModel,
    private val activity: zb
) {

    /**
     * Sends LOADING, requests the ad, then waits until a callback closes the channel. READY leaves
     * it open so SHOWN or ERROR can still follow.
     */
    suspend fun ProducerScope<InterstitialState>.run() {
        if (!isClosedForSend) {
            rna.I0(this, InterstitialState.LOADING)
        }
        val advertProvider = viewModel.advertProvider
        val callback = InterstitialCallback(this)
        sqb.c.a("loadAndDisplayInterstitial")
        advertProvider.requestInterstitial(activity, callback, true, null, true)
        // Keeps the producer suspended so callback states can still be sent. It resumes once the
        // channel is closed.
        awaitClose { }
    }

    class InterstitialCallback(private val channel: ProducerScope<InterstitialState>) :
        GenericAdInterstitial.InterstitialListener {
        override fun onError(msg: String?) {
            // The check skips sending once the collector has stopped or the channel is closed.
            if (!channel.isClosedForSend) {
                rna.I0(channel, InterstitialState.ERROR)
                // Closing ends the wait in run, finishing the producer.
                channel.channel.close()
            }
        }

        override fun onOpened() {
            // Do nothing
        }

        override fun onClosed() {
            if (!channel.isClosedForSend) {
                rna.I0(channel, InterstitialState.SHOWN)
                channel.channel.close()
            }
        }

        override fun onReady(interstitial: View?) {
            if (!channel.isClosedForSend) {
                rna.I0(channel, InterstitialState.READY)
            }
        }
    }
}
