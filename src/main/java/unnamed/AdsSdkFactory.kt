/*
 * Contract for an ads SDK: initialise it with a Context, expose a Deferred, and build interstitial
 * and banner factories.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Deferred

interface AdsSdkFactory {
    fun createDeferred(context: Context): Deferred<*>

    fun init(context: Context)
    fun createInterstitialFactory(context: Context): InterstitialFactory

    fun createBannerFactory(context: Context): BannerFactory

}
