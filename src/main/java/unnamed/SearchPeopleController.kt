package unnamed

/**
 * The controller of the star search: searches the keywords typed.
 */
interface SearchPeopleController : StarsController {
    fun search(keywords: String?)
}
