/*
 * Binds the generic banner to a DFP ad unit id, kept as the public adUnitId.
 */
package tv.zenbetix.adsmanager.dfp

import android.content.Context
import tv.zenbetix.adsmanager.common.GenericAdBanner
import androidx.lifecycle.LifecycleOwner

abstract class DfpAdObjectBanner constructor(context: Context, lifecycleOwner: LifecycleOwner, val adUnitId: String) : GenericAdBanner(context, lifecycleOwner)
