// A stand-in for the AATKit settings that can change after start (com.intentsoftware.addapptr),
// not the real SDK.
package com.intentsoftware.addapptr;

public class AATKitRuntimeConfiguration {
    private boolean consentRequired;
    private Consent consent;

    public void setConsentRequired(boolean consentRequired) {
        this.consentRequired = consentRequired;
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    public void setConsent(Consent consent) {
        this.consent = consent;
    }

    public Consent getConsent() {
        return consent;
    }
}
