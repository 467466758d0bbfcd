package unnamed

/**
 * Interface of people list view
 */
interface PeopleListView : BaseView, ScreenView {
    /**
     * Show people news
     * @param resources The news resource
     */
    fun showPeople(resources: tg<NewsItem>)

    /**
     * Set loading state
     * @param loading True, loading, false otherwise
     */
    fun setLoading(loading: Boolean)
}
