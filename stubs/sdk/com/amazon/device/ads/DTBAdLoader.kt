// A stand-in for the Amazon APS SDK's bid loader (com.amazon.device.ads), not the real SDK.
package com.amazon.device.ads

interface DTBAdLoader {
    fun setSizes(vararg sizes: DTBAdSize)
    fun loadAd(callback: DTBAdCallback)
    fun stop()
}
