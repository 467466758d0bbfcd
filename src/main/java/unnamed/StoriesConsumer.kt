/*
 * Replaces the controller's stories items with each received value, cast to a list.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class StoriesConsumer<T : Any?>(
    private val controller: StoriesController
) : Consumer<T> {

    override fun accept(t: T) {
        controller.stories.setItems(t as List<Any?>)
    }
}
