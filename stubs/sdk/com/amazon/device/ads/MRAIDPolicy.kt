// A stand-in for the Amazon APS SDK's MRAID policy (com.amazon.device.ads), not the real SDK.
package com.amazon.device.ads

enum class MRAIDPolicy { CUSTOM }
