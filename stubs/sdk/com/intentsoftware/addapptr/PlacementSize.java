// A stand-in for the AATKit placement sizes (com.intentsoftware.addapptr), not the real SDK.
package com.intentsoftware.addapptr;

public enum PlacementSize {
    Banner320x53,
    Fullscreen,
    Native
}
