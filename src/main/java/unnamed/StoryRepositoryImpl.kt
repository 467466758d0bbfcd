package unnamed

import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import io.reactivex.Observable
import tv.zenbetix.people.data.network.pojo.Story

/**
 * Stories and their news in the news cache. A story counts as read once all its news are read;
 * the update_story_read_status trigger keeps story.readStatus in step with the news flags.
 */
class StoryRepositoryImpl(
    private val database: NewsDatabase,
    private val appSchedulers: AppSchedulers
) : StoryRepository {

    override fun isStoryRead(storyId: String): Boolean =
        database.newsToStoryQueries.selectReadStatus(storyId).executeAsOne()

    // Opening a story reads all of its news.
    @Suppress("UNUSED_PARAMETER")
    override fun saveStory(storyId: String, storyName: String) {
        database.newsToStoryQueries.updateStoryRead(true, storyId)
    }

    override fun observeStatus(): Observable<List<StoryItem>> = observeStories()

    override fun observeMenuItems(): Observable<List<StoryItem>> = observeStories()

    private fun observeStories(): Observable<List<StoryItem>> =
        database.storyQueries.storyWithPicture(::StoryItem)
            .asObservable(appSchedulers.db)
            .mapToList()

    /**
     * Stores the fetched stories and drops the stored ones that are no longer served. A story
     * whose modification date changed is rewritten and counts as unread again.
     */
    override fun storeStories(stories: List<Story>) {
        database.storyQueries.transaction {
            stories.forEach(::storeStory)
            database.storyQueries.deleteStoriesNotIn(stories.map { it.resource.id })
        }
    }

    override fun observePages(): Observable<List<ScreenItem>> =
        database.storyQueries.storyPageDetailList { title, subTitle, apiId, path, imageUrl, imageUrlTemplate, width, height, storyApiId, storyTitle ->
            ScreenItem.ScreenItemImpl(title, storyApiId, apiId, path, imageUrl, imageUrlTemplate, width, height, storyTitle, subTitle) as ScreenItem
        }.asObservable(appSchedulers.db).mapToList()

    override fun storeStory(story: Story) {
        database.storyQueries.transaction {
            val resource = story.resource
            val published = (resource.publishDate?.toEpochSecond() ?: 0L) * 1000L
            val modified = resource.modificationDate?.toEpochSecond()?.times(1000L)
            database.storyQueries.insertStory(resource.id, story.description, published, modified)
            database.storyQueries.updateStory(resource.id, story.description, published, modified, resource.id, modified)
            story.articles.forEachIndexed { position, news ->
                val image = news.cover?.original
                database.newsQueries.insertNews(
                    news.resource.id, news.title, news.titleSeo, null, null, null,
                    (news.resource.publishDate?.toEpochSecond() ?: 0L) * 1000L,
                    news.resource.url ?: "", news.resource.path, false, false, false,
                    null, null, null, null, image?.url, news.cover?.urlTemplate,
                    image?.width ?: 0, image?.height ?: 0, news.hashCode(), null
                )
                database.newsToStoryQueries.insertNewsToStory(resource.id, news.resource.id, position)
            }
        }
    }
}
