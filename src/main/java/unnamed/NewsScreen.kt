package unnamed

import tv.zenbetix.people.ui.news.detail.NewsBottomSheet

/**
 * A screen with an article's sheet over it: its host reaches the sheet; once the sheet closes, the
 * screen's own views count again in the analytics.
 */
interface NewsScreen : NewsBottomSheetListener {
    fun newsBottomSheet(): NewsBottomSheet

    fun refreshTracking()

    fun getTrackingSession(): NewsLoader?

    fun onScreenDisplayed()

    override fun onSheetCollapsed() = refreshTracking()

    override fun onSheetExpanded() {}
}
