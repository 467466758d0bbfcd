package unnamed

/**
 * Values that screen items derive from their own fields on each read.
 */
object ItemUtils {
    private const val LIVE = "live"

    /** The item's extras that are set, joined ("20:50 · Paris"), or null when neither is. */
    fun screenSubtitle(item: ScreenItem): String? =
        listOfNotNull(item.firstExtra, item.secondExtra).filter { it.isNotBlank() }
            .joinToString(" · ").ifEmpty { null }

    /** A screen is live when one of its extras says so. */
    fun isScreenLive(item: ScreenItem): Boolean =
        LIVE.equals(item.firstExtra, true) || LIVE.equals(item.secondExtra, true)
}
