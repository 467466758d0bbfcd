package unnamed

/**
 * The view of a star's related stars: shown the list once loaded.
 */
interface AssociatedPeopleViewPresenter {
    fun setItems(items: List<People2>)
}
