package unnamed

import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * A section's news list component: it builds the list screen from [FlexibleNewsListArgs], and the
 * presenter component under it.
 */
interface FlexibleNewsListSubcomponent {
    fun getPresenterComponent(): FlexibleNewsListPresenterComponent

    fun getScreen(): ScreenViewHolder<*>

    interface Builder : ScreenComponentBuilder
}
