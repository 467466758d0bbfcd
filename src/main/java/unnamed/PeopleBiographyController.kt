package unnamed

import android.os.Bundle

/**
 * The controller of a star's biography: loads the person for its view.
 */
interface PeopleBiographyController : Sink2 {
    fun loadData(bundle: Bundle?)
}
