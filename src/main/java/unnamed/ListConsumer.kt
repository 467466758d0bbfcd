/*
 * Rx consumer passing each received list, even null, to state.newsList.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListConsumer<T>(val state: ListOwner) : Consumer<List<T>?> {
    override fun accept(list: List<T>?) {
        state.newsList.setItems(list)
    }
}
