package unnamed

import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * The news of my stars component: it builds the screen from [MyStarNewsArgs], and the data
 * component its controller comes from.
 */
interface MyStarNewsSubcomponent {
    fun getDataProvider(): MyStarNewsDataComponent

    fun getScreen(): ScreenViewHolder<*>

    interface Builder : ScreenComponentBuilder
}
