/*
 * Narrows the interstitial base so the listener slot keeps only a RewardListener, which adds
 * onRewarded to the open and close events.
 */
package tv.zenbetix.adsmanager.common

import android.content.Context
import androidx.lifecycle.LifecycleOwner

abstract class GenericAdReward constructor(context: Context, lifecycleOwner: LifecycleOwner) : GenericAdInterstitial(context, lifecycleOwner) {

    var rewardListener: Callback? = null

    override var listener: Callback?
        get() {
            return rewardListener
        }
        set(callback) {
            // An InterstitialListener that is not a RewardListener is replaced by null here.
            rewardListener = when {
                callback is RewardListener -> callback
                else -> null
            }
        }

    interface RewardListener : InterstitialListener {

        fun onRewarded(reward: Any?)

    }

}
