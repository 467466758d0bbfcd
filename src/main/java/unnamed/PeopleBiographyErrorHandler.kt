/*
 * Logs a throwable from a people lookup with the controller's peopleId; the controller must be
 * non-null.
 */
package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.people.biography.PeopleBiographyDataController

class PeopleBiographyErrorHandler(private val mController: PeopleBiographyDataController?) : Consumer<Throwable> {

    override fun accept(data: Throwable?) {
        AdLogger.logger.error(data, "get people : %s", mController!!.peopleId)
    }
}
