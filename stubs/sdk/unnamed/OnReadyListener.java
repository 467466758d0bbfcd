// A stand-in for a listener of the FreeWheel web ad view, not the real SDK, which is not served
// here.
package unnamed;

public interface OnReadyListener {
    void onReady();
}
