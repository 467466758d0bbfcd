/*
 * Abstract DFP interstitial base that takes an ad unit id along with context and lifecycle owner.
 */
package tv.zenbetix.adsmanager.dfp

import android.content.Context
import tv.zenbetix.adsmanager.common.GenericAdInterstitial
import androidx.lifecycle.LifecycleOwner

abstract class DfpAdObjectInter constructor(context: Context, lifecycleOwner: LifecycleOwner, adUnitId: String) : GenericAdInterstitial(context, lifecycleOwner)
