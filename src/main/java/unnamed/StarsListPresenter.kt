package unnamed

/** What a [StarsListConsumer] hands the stars it receives to: the list's [adapter]. */
interface StarsListPresenter {
    val adapter: ItemsView
}
