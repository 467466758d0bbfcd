// A stand-in for the Criteo publisher SDK's ad units (com.criteo.publisher.model), not the real SDK.
package com.criteo.publisher.model

abstract class AdUnit(val adUnitId: String)

class BannerAdUnit(adUnitId: String, val size: AdSize) : AdUnit(adUnitId) {
    override fun toString() = "BannerAdUnit($adUnitId, $size)"
}

class InterstitialAdUnit(adUnitId: String) : AdUnit(adUnitId) {
    override fun toString() = "InterstitialAdUnit($adUnitId)"
}
