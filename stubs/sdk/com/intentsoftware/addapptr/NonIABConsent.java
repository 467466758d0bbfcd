// A stand-in for the AATKit consent values (com.intentsoftware.addapptr), not the real SDK.
package com.intentsoftware.addapptr;

public enum NonIABConsent {
    OBTAINED,
    WITHHELD
}
