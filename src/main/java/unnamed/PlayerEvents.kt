package unnamed

/**
 * Events a player reports to the screen that shows it.
 */
interface PlayerEvents {
    interface Listener
}
