package unnamed

/**
 * Where the start of the app stands while the splash is shown: nothing yet, then the splash
 * interstitial loading, ready, shown, or failed. SHOWN and ERROR both let the app go on to home.
 */
enum class StartupState {
    IDLE,
    LOADING,
    READY,
    SHOWN,
    ERROR
}
