package unnamed

/**
 * Told when an article's bottom sheet is collapsed or expanded.
 */
interface NewsDetailListener {
    fun onSheetCollapsed()

    fun onSheetExpanded()
}
