// A stand-in for the AATKit consent type (com.intentsoftware.addapptr), not the real SDK.
package com.intentsoftware.addapptr;

public interface Consent {
}
