// A stand-in for the Smaato SDK's function interface (com.smaato.sdk.core.util.fi), not the real SDK,
// which is not served here.
package com.smaato.sdk.core.util.fi;

public interface Function<T, R> {
    R apply(T t);
}
