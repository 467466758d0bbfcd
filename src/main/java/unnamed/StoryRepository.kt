package unnamed

import io.reactivex.Observable
import tv.zenbetix.people.data.network.pojo.Story

/**
 * Stories are keyed by storyId, and observe methods emit whole lists rather than single items.
 */
interface StoryRepository {

    fun isStoryRead(storyId: String): Boolean

    fun saveStory(storyId: String, storyName: String)

    fun observeStatus(): Observable<List<StoryItem>>

    fun observeMenuItems(): Observable<List<StoryItem>>

    fun storeStories(stories: List<Story>)

    /** Stores one story and its news, leaving the other stories as they are. */
    fun storeStory(story: Story)

    /** The pages of every stored story (one a news), story after story. */
    fun observePages(): Observable<List<ScreenItem>>
}
