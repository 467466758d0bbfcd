// A stand-in for an AATKit native ad (com.intentsoftware.addapptr.ad), not the real SDK. No native
// ad is ever loaded by the stand-in; this is the type the app's holders take.
package com.intentsoftware.addapptr.ad;

public final class NativeAdData {
    public final String imageUrl;
    public final String iconUrl;

    public NativeAdData(String imageUrl, String iconUrl) {
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }
}
