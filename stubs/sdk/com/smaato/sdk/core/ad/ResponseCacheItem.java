// A stand-in for the Smaato SDK's cached ad response (com.smaato.sdk.core.ad), not the real SDK.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.api.ApiAdResponse;

public abstract class ResponseCacheItem {
    public abstract ApiAdResponse adResponse();

    public abstract String adSpaceId();

    public abstract String publisherId();

    public abstract long requestTimestamp();

    public abstract static class Builder {
        public abstract Builder setAdResponse(ApiAdResponse adResponse);

        public abstract Builder setAdSpaceId(String adSpaceId);

        public abstract Builder setPublisherId(String publisherId);

        public abstract Builder setRequestTimestamp(long requestTimestamp);

        public abstract ResponseCacheItem build();
    }
}
