package unnamed

import android.os.Bundle

/**
 * The controller of a star's biography: loads the person for its view.
 */
interface PeopleBiographyController : Sink2 {
    fun loadData(bundle: Bundle?)

    /** The star is loaded once the page's activity is created. */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        loadData(savedInstanceState)
    }
}
