package unnamed

/** What a [StoriesConsumer] hands the stories it receives to: the list of [stories]. */
interface StoriesController {
    val stories: ItemsView
}
