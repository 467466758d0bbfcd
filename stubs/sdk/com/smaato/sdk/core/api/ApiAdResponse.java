// A stand-in for the Smaato SDK's ad server response (com.smaato.sdk.core.api), not the real SDK.
// No ad is ever served, so it holds only the body of an answer.
package com.smaato.sdk.core.api;

public final class ApiAdResponse {
    public final byte[] body;

    public ApiAdResponse(byte[] body) {
        this.body = body;
    }
}
