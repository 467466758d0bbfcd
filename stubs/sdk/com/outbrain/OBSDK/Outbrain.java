// A stand-in for the Outbrain SDK's entry point (com.outbrain.OBSDK), not the real SDK, which is
// not served here: it keeps the registered app key and the test mode; it fetches nothing.
package com.outbrain.OBSDK;

import android.content.Context;

public final class Outbrain {
    private static String appKey;
    private static boolean testMode;

    private Outbrain() {
    }

    public static synchronized void register(Context context, String key) throws OutbrainException {
        if (key == null || key.isEmpty()) {
            throw new OutbrainException("Outbrain partner key is missing");
        }
        appKey = key;
    }

    public static synchronized void setTestMode(boolean enabled) {
        testMode = enabled;
    }
}
