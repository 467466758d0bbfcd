// A stand-in for the AATKit ad networks (com.intentsoftware.addapptr), not the real SDK. Ordinals
// 1, 2 and 7 are the networks served through the Google Mobile Ads SDK, as the app expects.
package com.intentsoftware.addapptr;

public enum AdNetwork {
    INMOBI,
    ADMOB,
    DFP,
    APPLOVIN,
    FACEBOOK,
    SMARTAD,
    UNITYADS,
    ADX
}
