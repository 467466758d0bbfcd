/*
 * Exposes a StoryScreen and StoryState, with a nested Builder based on ComponentBuilder.
 */
package unnamed

import tv.zenbetix.people.ui.story.detail.StoryScreen

interface StoryDetailComponent {

    fun getScreen() : StoryScreen

    fun getState() : StoryState

    interface Builder : ComponentBuilder<StoryDetailComponent, StoryScreen2>
}
