package unnamed

import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * A star's photo slideshow component: it builds the screen from [PeopleDiapoArgs], and the
 * presenter component its controller comes from.
 */
interface PeopleDiapoSubcomponent : PeopleDiapoComponent {
    fun getPresenterComponent(): PeopleDiapoPresenterComponent

    fun getScreen(): ScreenViewHolder<*>

    interface Builder : ScreenComponentBuilder
}
