package unnamed

/**
 * A list on screen that shows the items it is given: what [StoriesController.stories],
 * [ListOwner.newsList] and [StarsListPresenter.adapter] are to the consumers that fill them.
 */
interface ItemsView {
    fun setItems(items: List<*>?)
}
