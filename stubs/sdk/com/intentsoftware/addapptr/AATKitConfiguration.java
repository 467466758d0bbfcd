// A stand-in for the AATKit start settings (com.intentsoftware.addapptr), not the real SDK.
package com.intentsoftware.addapptr;

import android.app.Application;

public class AATKitConfiguration extends AATKitRuntimeConfiguration {
    final Application application;
    private AATKit.Delegate delegate;
    private int testModeAccountId = -1;
    private String alternativeBundleId;
    private boolean useDebugShake;
    private boolean useGeoLocation;

    public AATKitConfiguration(Application application) {
        this.application = application;
    }

    public void setDelegate(AATKit.Delegate delegate) {
        this.delegate = delegate;
    }

    public AATKit.Delegate getDelegate() {
        return delegate;
    }

    /**
     * In this stub the test account id, alternative bundle id, debug shake and geo location
     * settings are only stored and nothing reads them, unlike AATKit, which applies them when it
     * is started with this configuration.
     */
    public void setTestModeAccountId(int testModeAccountId) {
        this.testModeAccountId = testModeAccountId;
    }

    public void setAlternativeBundleId(String alternativeBundleId) {
        this.alternativeBundleId = alternativeBundleId;
    }

    public void setUseDebugShake(boolean useDebugShake) {
        this.useDebugShake = useDebugShake;
    }

    public void setUseGeoLocation(boolean useGeoLocation) {
        this.useGeoLocation = useGeoLocation;
    }
}
