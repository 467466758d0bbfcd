// A stand-in for the Criteo publisher SDK's instance (com.criteo.publisher), not the real SDK.
package com.criteo.publisher

import android.app.Application
import com.criteo.publisher.model.AdUnit

class CriteoInternal(
    val application: Application,
    adUnits: List<AdUnit>,
    val usPrivacyOptOut: Boolean?,
    val consent: String?,
    val dependencyProvider: DependencyProvider
) : Criteo() {
    val adUnits: List<AdUnit> = adUnits.toList()

    /** No bid ever fills, so no key/value is added to the request: the ad server gets none. */
    override fun setBidsForAdUnit(bidRequest: Any, adUnit: AdUnit) = Unit
}
