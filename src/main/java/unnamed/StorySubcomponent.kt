package unnamed

import tv.zenbetix.people.ui.story.detail.StoryScreen

/**
 * The story screen's component: it builds the screen from [StoryArgs] (the story id is the last
 * segment of the story's deep link), and the presenter component under it.
 */
interface StorySubcomponent {
    fun getPresenterComponent(): StoryPresenterComponent

    fun getScreen(): StoryScreen

    interface Builder : ScreenComponentBuilder
}
