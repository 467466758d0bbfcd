/*
 * Immutable value object holding one cached ad response with its ad space id, publisher id and
 * request timestamp. Instances are meant to come from the nested Builder, which rejects nulls in
 * its setters and refuses to build until all four values are set. Equality and hashing cover all
 * four values, and equals compares through the ResponseCacheItem accessors rather than the fields.
 */
package unnamed;

import com.smaato.sdk.core.ad.ResponseCacheItem;
import com.smaato.sdk.core.api.ApiAdResponse;

public final class AutoResponseCacheItem extends ResponseCacheItem {

    public final ApiAdResponse apiResponse;
    public final String spaceId;
    public final String publisher;
    public final long timestamp;

    /**
     * Stores the values as given with no null checks; equals and hashCode call methods on every
     * reference field, so they rely on the Builder having checked that none is null.
     */
    public AutoResponseCacheItem(ApiAdResponse apiResponse, String spaceId, String publisher, long timestamp, byte b) {
        this.apiResponse = apiResponse;
        this.spaceId = spaceId;
        this.publisher = publisher;
        this.timestamp = timestamp;
    }

    @Override
    public final ApiAdResponse adResponse() {
        return this.apiResponse;
    }

    @Override
    public final String adSpaceId() {
        return this.spaceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares through the accessors, so any ResponseCacheItem with the same four values is
        // equal, not just this class.
        if (obj instanceof ResponseCacheItem) {
            ResponseCacheItem responseCacheItem = (ResponseCacheItem) obj;
            if (this.apiResponse.equals(responseCacheItem.adResponse()) && this.spaceId.equals(responseCacheItem.adSpaceId()) && this.publisher.equals(responseCacheItem.publisherId()) && this.timestamp == responseCacheItem.requestTimestamp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003,
        // so field order changes the result; the timestamp is folded in last.
        int hashCode = (((((this.apiResponse.hashCode() ^ 1000003) * 1000003) ^ this.spaceId.hashCode()) * 1000003) ^ this.publisher.hashCode()) * 1000003;
        long j = this.timestamp;
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, as
        // Long.hashCode does; for example a timestamp of 1L << 32 gives 1.
        return hashCode ^ ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String publisherId() {
        return this.publisher;
    }

    @Override
    public final long requestTimestamp() {
        return this.timestamp;
    }

    @Override
    public final String toString() {
        return "ResponseCacheItem{adResponse=" + this.apiResponse + ", adSpaceId=" + this.spaceId + ", publisherId=" + this.publisher + ", requestTimestamp=" + this.timestamp + "}";
    }

    public static final class Builder extends ResponseCacheItem.Builder {
        public ApiAdResponse apiResponse;
        public String spaceId;
        public String publisher;
        /**
         * Boxed so that null means "not yet set", letting build report a missing timestamp even
         * though the setter takes a primitive.
         */
        public Long timestamp;

        @Override
        public final ResponseCacheItem.Builder setAdResponse(ApiAdResponse apiResponse) {
            // A null fails at once with a NullPointerException naming the property, so bad input
            // never reaches build.
            if (apiResponse != null) {
                this.apiResponse = apiResponse;
                return this;
            }
            throw new NullPointerException("Null adResponse");
        }

        @Override
        public final ResponseCacheItem.Builder setAdSpaceId(String spaceId) {
            if (spaceId != null) {
                this.spaceId = spaceId;
                return this;
            }
            throw new NullPointerException("Null adSpaceId");
        }

        @Override
        public final ResponseCacheItem.Builder setPublisherId(String publisher) {
            if (publisher != null) {
                this.publisher = publisher;
                return this;
            }
            throw new NullPointerException("Null publisherId");
        }

        @Override
        public final ResponseCacheItem.Builder setRequestTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public final ResponseCacheItem build() {
            // Collects the name of each unset property; the text stays empty only when all four
            // are present. For example, with adSpaceId and the timestamp unset, build throws
            // "Missing required properties: adSpaceId requestTimestamp".
            String str = "";
            if (this.apiResponse == null) {
                str = str + " adResponse";
            }
            if (this.spaceId == null) {
                str = str + " adSpaceId";
            }
            if (this.publisher == null) {
                str = str + " publisherId";
            }
            if (this.timestamp == null) {
                str = str + " requestTimestamp";
            }
            if (str.isEmpty()) {
                return new AutoResponseCacheItem(this.apiResponse, this.spaceId, this.publisher, this.timestamp.longValue(), (byte) 0);
            }
            throw new IllegalStateException("Missing required properties:" + str);
        }
    }
}
