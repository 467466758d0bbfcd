// A stand-in for the Amazon APS SDK's slot size (com.amazon.device.ads), not the real SDK.
package com.amazon.device.ads

open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String) {
    class DTBInterstitialAdSize(slotUUID: String) : DTBAdSize(0, 0, slotUUID)

    override fun toString() = "DTBAdSize(${width}x$height, $slotUUID)"
}
