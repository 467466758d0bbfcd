package unnamed

import tv.zenbetix.people.ui.news.detail.NewsBottomSheet
import tv.zenbetix.people.ui.news.detail.NewsDetailScreenViewHolder
import tv.zenbetix.people.ui.news.detail.ReloadableNewsBottomSheet

/**
 * An article's screen component: it builds the article's full screen, its bottom sheet and the
 * reloadable sheet from [NewsDetailArgs].
 */
interface NewsDetailSubcomponent {
    fun getScreen(): NewsDetailScreenViewHolder

    fun getBottomSheet(): NewsBottomSheet

    fun getReloadableBottomSheet(): ReloadableNewsBottomSheet

    interface Builder : ScreenComponentBuilder
}
