package unnamed

import tv.zenbetix.people.data.network.pojo.Live

/**
 * The stories strip of the home screen: the stories, the live event shown before them and the
 * loading state of the wall.
 */
interface StoryListView : ScreenView {
    fun showStories(stories: List<StoryItem>)

    fun showLive(live: Live)

    fun setLoading(loading: Boolean)
}
