package unnamed

/**
 * Interface of people search view
 */
interface PeopleSearchView : ComponentRoot {
    /**
     * Get the currently selected people
     * @return People input
     */
    fun getPeople(): NewsDetail?

    /**
     * Get the search text
     * @return String input
     */
    fun getSearchText(): String
}
