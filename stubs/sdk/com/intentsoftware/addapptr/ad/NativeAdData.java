// A stand-in for an AATKit native ad (com.intentsoftware.addapptr.ad), not the real SDK. No native
// ad is ever loaded by the stand-in; this is the type the app's holders take.
package com.intentsoftware.addapptr.ad;

public final class NativeAdData {
    public final String title;
    public final String description;
    public final String callToAction;
    public final String imageUrl;
    public final String iconUrl;

    public NativeAdData(String title, String description, String callToAction, String imageUrl, String iconUrl) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }
}
