package unnamed

class ListResultConsumer<T>(private val owner: StoriesViewModel) : fpa<Any> {
    /**
     * The response must be a List, otherwise ClassCastException. Items are passed on unchanged.
     */
    override fun accept(response: Any) {
        val items = response as List<*>
        owner.itemsLiveData.l(items)
    }
}
