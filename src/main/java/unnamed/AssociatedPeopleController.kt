package unnamed

import android.os.Bundle

/**
 * The controller of a star's related stars: loads the star and the stars related to it.
 */
interface AssociatedPeopleController : ComponentRoot {
    fun loadData(bundle: Bundle?)

    /** The stars are loaded once the page's activity is created. */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadData(savedInstanceState)
    }
}
