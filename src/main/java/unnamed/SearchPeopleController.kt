package unnamed

/**
 * The controller of the star search: searches the keywords typed, and follows a star found.
 */
interface SearchPeopleController : StarsController {
    fun search(keywords: String?)
}
