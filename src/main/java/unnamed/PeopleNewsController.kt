package unnamed

/**
 * The controller of a star's news tab: loads the pages of the star's news and says whether the
 * tab shows the videos' notice.
 */
interface PeopleNewsController : ComponentRoot {
    fun loadPage(offset: Int)

    fun isInfoVideoEnabled(): Boolean
}
