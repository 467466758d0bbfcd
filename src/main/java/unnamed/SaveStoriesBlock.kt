/*
 * Transaction body that stores a page's stories in list order. It then removes that page's stored
 * stories whose ids are not in the new list.
 */
package unnamed

import tv.zenbetix.people.data.network.pojo.StoryNews

class SaveStoriesBlock(
    private val owner: StoriesSaver,
    private val stories: List<StoryNews>,
    private val pageId: String
) : Function1<SyncTransactionScope, Unit> {
    override fun invoke(scope: SyncTransactionScope) {
        val indexes = mutableListOf<String>()
        stories.forEachIndexed { index, it ->
            owner.owner.storyQueries().insertStory(index, pageId, it.resource.id, index)
            // When the saver reports full, each story just inserted is also updated with its
            // index.
            if (StoriesSaver.isFull(owner)) {
                owner.owner.storyQueries().updateStory(pageId, it.resource.id, index)
            }
            indexes.add(it.resource.id)
        }
        // The delete is skipped for an empty list, so an empty input leaves the page's stored
        // stories untouched.
        if (indexes.isNotEmpty()) {
            owner.owner.storyQueries().deleteStoriesNotIn(pageId, indexes)
        }
    }

}
