package unnamed

class ItemConsumer<T>(val state: ItemOwner) : Consumer2<NewsDetail?> {
    override fun accept(newsDetail: NewsDetail?) {
        // A null detail reaches showNewsDetail unchanged.
        state.view.showNewsDetail(newsDetail)
    }
}
