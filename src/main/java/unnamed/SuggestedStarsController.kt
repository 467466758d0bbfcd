package unnamed

/**
 * The controller of the suggested stars: asks the server for the popular stars.
 */
interface SuggestedStarsController : StarsController {
    fun loadSuggested()
}
