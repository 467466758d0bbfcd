/*
 * Rx consumer that publishes a received list as StoryItems into the owner's itemsLiveData.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListResultConsumer<T>(private val owner: StoriesViewModel) : Consumer<Any> {
    override fun accept(response: Any) {
        // Throws if the value is not a List; element types are not checked.
        val items = response as List<*>
        @Suppress("UNCHECKED_CAST")
        owner.itemsLiveData.value = items as List<StoryItem>
    }
}
