// A stand-in for the Amazon APS SDK's bid request (com.amazon.device.ads), not the real SDK. A bid
// is never filled: loadAd reports NO_FILL to the callback on the main thread, unless stopped first.
package com.amazon.device.ads

import android.os.Handler
import android.os.Looper

class DTBAdRequest : DTBAdLoader {
    private val customTargets = mutableMapOf<String, String>()
    private val sizes = mutableListOf<DTBAdSize>()
    @Volatile
    private var stopped = false

    fun putCustomTarget(key: String, value: String) {
        customTargets[key] = value
    }

    override fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes.clear()
        this.sizes.addAll(sizes)
    }

    override fun loadAd(callback: DTBAdCallback) {
        stopped = false
        Handler(Looper.getMainLooper()).post {
            if (!stopped) callback.onFailure(AdError(AdError.ErrorCode.NO_FILL, "No bid for $sizes"))
        }
    }

    override fun stop() {
        stopped = true
    }
}
