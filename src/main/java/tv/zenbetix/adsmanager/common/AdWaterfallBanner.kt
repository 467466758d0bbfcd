/*
 * Shows one banner from an ordered list of aliases, trying each in turn. load starts the banner
 * under currentAlias with itemListener attached. Each failure moves currentAlias to the next
 * alias, hands itemListener, adView and the container to that banner, and destroys the failed one.
 * The wrapper's own listener gets onLoadFailure only when the list runs out. Ad context, index and
 * banner listener are passed to every item, and pause and resume do nothing here.
 */
package tv.zenbetix.adsmanager.common

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import unnamed.AdContext
import unnamed.AdsManager
import unnamed.ListHelper

class AdWaterfallBanner(context: Context, lifecycleOwner: LifecycleOwner, private val aliasArray: ArrayList<String>, private val items: HashMap<String, GenericAd>) : GenericAdBanner(context, lifecycleOwner) {

    /**
     * Alias of the banner now loading or shown. It starts at the first alias and becomes null
     * after destroy or once the last alias fails.
     */
    private var currentAlias: String? = null
    private val itemListener: GenericAd.Callback = object : GenericAd.Callback {
        override fun onLoadFailure(reason: String) {
            AdsManager.instance.logError("AdWaterfall adLoadFailure for $currentAlias")
            // This is itemListener itself, set in load, so the next banner keeps reporting its
            // failures back here.
            val currentCallback = items[currentAlias]?.listener

            // A hard cast: an alias without a GenericAdBanner in items throws here.
            val currentAd = (items[currentAlias] as GenericAdBanner)

            // For aliases [a, b, c], a failure of b gives 1 + 1 = 2, so c is next. A failure of c
            // gives 3, where a null from elementAt ends the waterfall.
            val nextIndex = aliasArray.indexOf(currentAlias) + 1
            currentAlias = ListHelper.elementAt(aliasArray, nextIndex)
            currentAlias?.also { alias ->
                (items[alias] as? GenericAdBanner)?.also { nextAd ->
                    AdsManager.instance.logDebug("AdWaterfall load next $currentAlias");
                    nextAd.listener = currentCallback

                    // The wrapper's adView, if set, is reused so the next banner fills the same
                    // view.
                    if (adView != null) {
                        nextAd.adView = adView
                    }
                    // Requires a container to be set and still reachable; otherwise the !! throws.
                    nextAd.attachTo(container?.get()!!)
                }
            } ?: run {
                AdsManager.instance.logError("AdWaterfall no next : call main callback failure");
                listener?.onLoadFailure(reason)
            }

            // Destroyed only after the next banner is attached, using the reference taken before
            // currentAlias moved.
            currentAd.destroy()
        }

        override fun onClick(view: View) {
            listener?.onClick(view)
        }
    }

    init {
        currentAlias = ListHelper.first(aliasArray)
    }

    override fun destroy() {
        // map is used only for its side effect of destroying every item.
        items.values.map { it.destroy() }
        currentAlias = null
        super.destroy()
    }

    override fun withAdContext(adContext: AdContext): GenericAd {
        items.values.map { it.withAdContext(adContext) }
        super.withAdContext(adContext)
        return this
    }

    /**
     * Does nothing when currentAlias is null, as after destroy or an exhausted list.
     */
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

    override fun setBannerListener(handler: BannerListener): GenericAd {
        items.values.mapNotNull { it as? GenericAdBanner }.forEach { it.setBannerListener(handler) }
        super.setBannerListener(handler)
        return this
    }

    override fun asAd(): GenericAd {
        items.values.mapNotNull { it as? GenericAdBanner }.forEach {
            it.asAd()
        }
        return this
    }

    /**
     * Prints the alias order, for example [a, b, c].
     */
    override fun toString(): String {
        return aliasArray.toString()
    }

}
