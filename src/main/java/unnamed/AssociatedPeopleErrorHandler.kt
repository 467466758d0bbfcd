package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.people.associated.AssociatedPeopleDataController

/**
 * Logs a failure to read the related stars, with the star's id.
 */
class AssociatedPeopleErrorHandler(private val controller: AssociatedPeopleDataController) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AdLogger.error(t, "associated people of %s", controller.peopleId)
    }
}
