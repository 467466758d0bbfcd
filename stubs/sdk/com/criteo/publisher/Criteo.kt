// A stand-in for the Criteo publisher SDK (com.criteo.publisher), not the real SDK, which is not
// served here. It keeps the registered ad units; no bid is ever filled.
package com.criteo.publisher

import com.criteo.publisher.model.AdUnit

abstract class Criteo {

    /** Adds the bid for the ad unit to the ad request builder; the stand-in has none to add. */
    abstract fun setBidsForAdUnit(bidRequest: Any, adUnit: AdUnit)

    companion object {
        const val TAG = "Criteo"

        /** The shared instance, set once by the initialization. */
        @JvmStatic
        var criteo: Criteo? = null

        @JvmStatic
        fun getInstance(): Criteo =
            criteo ?: throw CriteoInitException("You must initialize the SDK before calling Criteo.getInstance()", null)
    }
}
