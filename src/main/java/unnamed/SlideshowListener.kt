package unnamed

import android.view.View

/**
 * The article screen as its sheets and slideshow pages reach it: its view, the section colour it
 * takes, a tap on a video of its slideshow, and the data controller it shows.
 */
interface SlideshowListener {
    fun provideView(): View?

    fun applySecondaryColor(secondaryColor: Int) {}

    fun onVideoSelected(itemSelected: View, position: Int)

    fun provideComponent(): PeopleSearchView?
}
