/*
 * Loads one interstitial from an ordered list of aliases, trying each in turn. load reloads the ad
 * under currentAlias with itemListener attached. Each failure destroys that ad, moves to the next
 * alias, hands it the same listener and reloads it. The wrapper's listener gets onLoadFailure only
 * when the list runs out. Open, close, reward and click events are forwarded to the wrapper's
 * listener. show asks the current item, so it only shows what the waterfall last reached.
 */
package tv.zenbetix.adsmanager.common

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import unnamed.AdContext
import unnamed.AdsManager
import unnamed.ListHelper

class AdWaterfallInterstitial(context: Context, lifecycleOwner: LifecycleOwner, private val aliasArray: ArrayList<String>, private val items: HashMap<String, GenericAd>) : GenericAdReward(context, lifecycleOwner) {

    /**
     * Alias of the ad now loading or ready. It starts at the first alias and becomes null after
     * destroy or once the last alias fails.
     */
    private var currentAlias: String? = null

    private val itemListener: RewardListener = object : RewardListener {
        override fun onLoadFailure(reason: String) {
            AdsManager.instance.logError("AdWaterfall adLoadFailure for $currentAlias")
            // Read before destroy(), which clears the ad's listener. It is itemListener from load,
            // so later failures also come back here.
            val sdkListener = items[currentAlias]?.listener


            val currentAd = items[currentAlias]

            // Unlike the banner waterfall, the failed ad is released before the next one starts. A
            // missing item is skipped.
            currentAd?.destroy()

            // For aliases [a, b, c], a failure of b gives 1 + 1 = 2, so c is next. A failure of c
            // gives 3, where a null from elementAt ends the waterfall.
            val nextIndex = aliasArray.indexOf(currentAlias) + 1
            currentAlias = ListHelper.elementAt(aliasArray, nextIndex)
            currentAlias?.also { alias ->
                items[alias]?.also { nextAd ->
                    AdsManager.instance.logDebug("AdWaterfall load next $currentAlias");
                    nextAd.listener = sdkListener

                    // reload calls the item's load with its lifecycle observer detached, then
                    // attaches the observer again.
                    nextAd.reload()
                }
            } ?: run {
                AdsManager.instance.logError("AdWaterfall no next : call main callback failure");
                listener?.onLoadFailure(reason)
            }
        }

        // Forwarded only when the wrapper's listener is a RewardListener. A plain Callback
        // receives just failures and clicks.
        override fun onOpened() {
            (listener as? RewardListener)?.onOpened()
        }

        override fun onClosed() {
            (listener as? RewardListener)?.onClosed()
        }

        override fun onRewarded(pReward: Any?) {
            (listener as? RewardListener)?.onRewarded(pReward)
        }

        override fun onClick(view: View) {
            listener?.onClick(view)
        }
    }


    init {
        currentAlias = ListHelper.first(aliasArray)
    }

    override fun destroy() {
        // Cleared first, so failures raised by destroying the items are not reported outward.
        listener = null
        // With currentAlias null, load does nothing and show returns false.
        currentAlias = null
        items.values.forEach { it.destroy() }
        super.destroy()
    }

    override fun withAdContext(adContext: AdContext): GenericAd {
        items.values.map { it.withAdContext(adContext) }
        super.withAdContext(adContext)
        return this
    }

    override fun load() {
        currentAlias?.let { alias ->
            items[alias]?.listener = itemListener
            items[alias]?.reload()
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun withIndex(index: Int): GenericAd {
        items.values.map { it.withIndex(index) }
        return this
    }

    /** Each ad of the waterfall gets the timeout for its own load. */
    override fun withTimeout(timeout: Int): GenericAd {
        // The wrapper also keeps the value through super.
        items.values.map { it.withTimeout(timeout) }
        return super.withTimeout(timeout)
    }

    override fun show(): Boolean {
        // Returns false when currentAlias is null, its item is missing, or the item is not a
        // GenericAdInterstitial.
        return (items[currentAlias] as? GenericAdInterstitial)?.show() ?: false
    }

    override fun toString(): String {
        return aliasArray.toString()
    }

}
