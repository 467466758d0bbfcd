package unnamed

/** What a [ListConsumer] hands the news it receives to: the list of news [newsList]. */
interface ListOwner {
    val newsList: ItemsView
}
