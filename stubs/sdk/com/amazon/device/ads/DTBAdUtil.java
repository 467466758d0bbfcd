// A stand-in for the Amazon APS SDK's ad request helper (com.amazon.device.ads), not the real SDK.
package com.amazon.device.ads;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import java.util.Map;

public enum DTBAdUtil {
    INSTANCE;

    /** An ad request builder carrying the bid's key/value targeting. */
    public PublisherAdRequest.Builder createPublisherAdRequestBuilder(DTBAdResponse response) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        for (Map.Entry<String, String> target : response.getTargeting().entrySet()) {
            builder.addCustomTargeting(target.getKey(), target.getValue());
        }
        return builder;
    }
}
