// A stand-in for the Amazon APS SDK's bid callback (com.amazon.device.ads), not the real SDK.
package com.amazon.device.ads

interface DTBAdCallback {
    fun onFailure(adError: AdError)
    fun onSuccess(dtbAdResponse: DTBAdResponse)
}
