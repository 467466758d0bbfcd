package unnamed

import tv.zenbetix.adsmanager.common.GenericAd

/**
 * What the Google ad views tell their callback.
 */
object AdCallbacks {
    fun errorMessage(errorCode: Int): String = "Failed loading ad : google $errorCode ${errorCode.adErrorDescription()}"

    fun notifyLoaded(callback: GenericAd.Callback) = callback.notifyLoaded()
}
