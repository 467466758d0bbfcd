// A stand-in for the Smaato SDK's supplier interface (com.smaato.sdk.core.util.fi), not the real SDK.
package com.smaato.sdk.core.util.fi;

public interface Supplier<T> {
    T get();
}
