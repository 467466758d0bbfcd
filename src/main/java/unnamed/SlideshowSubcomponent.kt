package unnamed

import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * The slideshow screen's component: it builds the screen from [SlideshowArgs], and the data
 * component its controller comes from.
 */
interface SlideshowSubcomponent : SlideshowComponent {
    fun getDataComponent(): SlideshowDataComponent

    fun getScreen(): ScreenViewHolder<*>

    interface Builder : ScreenComponentBuilder
}
