package unnamed

/**
 * Told of each theme colour broadcast (see ColorReceiver).
 */
interface ThemeColorListener {
    fun onColorChanged(color: Int)
}
