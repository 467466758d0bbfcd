package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.people.biography.PeopleBiographyDataController

/**
 * Hands the loaded person to the biography view, while the screen still has one.
 */
class PeopleBiographyConsumer(private val controller: PeopleBiographyDataController) : Consumer<PeopleDetailEntry> {
    override fun accept(people: PeopleDetailEntry) {
        controller.view?.handle(people)
    }
}
