package unnamed

class ListConsumer<T>(val state: ListOwner) : Consumer2<List<T>?> {
    override fun accept(list: List<T>?) {
        // A null list is passed to setItems as is.
        state.newsList.setItems(list)
    }
}
