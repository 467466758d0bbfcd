package unnamed

import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * The news search component: it builds the search screen from its [ScreenContext], and the
 * presenter component under it.
 */
interface SearchNewsSubcomponent {
    fun getPresenterComponent(): SearchNewsPresenterComponent

    fun getScreen(): ScreenViewHolder<*>

    /** Its [ScreenContext] is the builder's `args`, given before [build]. */
    interface Builder {
        fun build(): Any
    }
}
