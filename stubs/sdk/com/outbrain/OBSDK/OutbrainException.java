// A stand-in for the Outbrain SDK's exception (com.outbrain.OBSDK), not the real SDK.
package com.outbrain.OBSDK;

public class OutbrainException extends Exception {
    public OutbrainException(String message) {
        super(message);
    }
}
