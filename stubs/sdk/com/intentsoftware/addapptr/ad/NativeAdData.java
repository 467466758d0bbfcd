// A stand-in for an AATKit native ad (com.intentsoftware.addapptr.ad), not the real SDK: the texts,
// picture URLs and network of a native ad the stand-in got from the stub server (AATKit.getNativeAd).
package com.intentsoftware.addapptr.ad;

import com.intentsoftware.addapptr.AdNetwork;

public final class NativeAdData {
    public final String title;
    public final String description;
    public final String callToAction;
    public final String imageUrl;
    public final String iconUrl;
    public final AdNetwork network;

    public NativeAdData(String title, String description, String callToAction, String imageUrl, String iconUrl, AdNetwork network) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.network = network;
    }
}
