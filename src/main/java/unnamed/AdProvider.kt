package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import tv.zenbetix.adsmanager.common.GenericAd

/**
 * The configuration of one ad key of ad/config.json: its type and how to create the ad.
 */
interface AdProvider {
    fun getAdType(): String
    fun createAd(context: Context, lifecycleOwner: LifecycleOwner): GenericAd?
}
