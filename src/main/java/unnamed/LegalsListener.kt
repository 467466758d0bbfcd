package unnamed

/** Told when the user has answered the terms, so the screen that asked can move on. */
fun interface LegalsListener {
    fun proceed()
}
