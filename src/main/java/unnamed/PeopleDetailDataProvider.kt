package unnamed

/**
 * The star of a page: the star shown (null until stored), its id (null for a page opened by
 * path), sharing it, and following it.
 */
interface PeopleDetailDataProvider : PeopleDetailController {
    fun getPeople(): People2?

    fun getPeopleId(): String?

    fun share()

    fun setFollowed(people: People2, followed: Boolean)
}
