package unnamed

import androidx.paging.PagedList

/**
 * Interface of people list view
 */
interface PeopleListView : BaseView, ScreenView {
    /**
     * Show people news
     * @param resources The news resource
     */
    fun showPeople(resources: PagedList<NewsItem>)

    /**
     * Set loading state
     * @param loading True, loading, false otherwise
     */
    fun setLoading(loading: Boolean)
}
