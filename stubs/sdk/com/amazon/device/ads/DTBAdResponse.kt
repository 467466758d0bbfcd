// A stand-in for the Amazon APS SDK's bid response (com.amazon.device.ads), not the real SDK. The
// stand-in never fills, so it makes none; the type is here for the callback.
package com.amazon.device.ads

class DTBAdResponse(val dtbAds: List<DTBAdSize>, val targeting: Map<String, String>)
