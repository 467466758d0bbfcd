// A stand-in for the Amazon APS SDK's bid error (com.amazon.device.ads), not the real SDK.
package com.amazon.device.ads

class AdError(val code: ErrorCode, val message: String) {
    enum class ErrorCode { NO_FILL }
}
