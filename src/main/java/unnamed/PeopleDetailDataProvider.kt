package unnamed

/**
 * The star of a page: the star shown (null until stored), its id (null for a page opened by
 * path), and sharing it.
 */
interface PeopleDetailDataProvider : PeopleDetailController {
    fun getPeople(): People2?

    fun getPeopleId(): String?

    fun share()
}
