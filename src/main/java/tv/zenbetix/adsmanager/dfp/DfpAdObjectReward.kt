/*
 * Binds the generic rewarded ad to a DFP ad unit id, kept as the public adUnitId.
 */
package tv.zenbetix.adsmanager.dfp

import android.content.Context
import tv.zenbetix.adsmanager.common.GenericAdReward
import androidx.lifecycle.LifecycleOwner

abstract class DfpAdObjectReward constructor(context: Context, lifecycleOwner: LifecycleOwner, val adUnitId: String) : GenericAdReward(context, lifecycleOwner)
