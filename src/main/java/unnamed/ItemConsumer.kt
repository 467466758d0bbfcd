/*
 * Rx consumer passing each news detail, even null, to state's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class ItemConsumer<T>(val state: ItemOwner) : Consumer<NewsDetail?> {
    override fun accept(newsDetail: NewsDetail?) {
        state.view.showNewsDetail(newsDetail)
    }
}
