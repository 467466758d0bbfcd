// A stand-in for the Amazon APS SDK (com.amazon.device.ads), not the real SDK, which is not served
// here. It keeps the registration settings; no bid request is ever filled.
package com.amazon.device.ads

import android.content.Context

object AdRegistration {
    var appKey: String? = null
        private set
    var mraidVersions: List<String> = emptyList()
        private set
    var mraidPolicy: MRAIDPolicy? = null
        private set
    var loggingEnabled = false
        private set
    var testing = false
        private set

    @JvmStatic
    fun getInstance(appKey: String, context: Context): AdRegistration = apply {
        this.appKey = appKey
    }

    @JvmStatic
    fun setMRAIDSupportedVersions(versions: Array<String>) {
        mraidVersions = versions.toList()
    }

    @JvmStatic
    fun setMRAIDPolicy(policy: MRAIDPolicy) {
        mraidPolicy = policy
    }

    @JvmStatic
    fun enableLogging(enabled: Boolean) {
        loggingEnabled = enabled
    }

    @JvmStatic
    fun enableTesting(enabled: Boolean) {
        testing = enabled
    }
}
