/*
 * News detail screen contract that adds related videos and a reloadable bottom sheet.
 */
package unnamed

import tv.zenbetix.people.ui.news.detail.ReloadableNewsBottomSheet

interface NewsDetailView2 : ScreenView, BaseView, TextDisplay, NewsContentView {
    fun showRelatedVideos(items: List<ScreenItem>, id: Int)

    val bottomSheet: ReloadableNewsBottomSheet
}
