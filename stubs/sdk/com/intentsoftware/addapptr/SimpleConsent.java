// A stand-in for the AATKit consent given by the app itself (com.intentsoftware.addapptr), not the
// real SDK.
package com.intentsoftware.addapptr;

public final class SimpleConsent implements Consent {
    private final NonIABConsent consent;

    public SimpleConsent(NonIABConsent consent) {
        this.consent = consent;
    }

    public NonIABConsent getConsent() {
        return consent;
    }
}
