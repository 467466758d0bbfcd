package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.people.associated.AssociatedPeopleDataController

/**
 * Keeps the star whose related stars are shown.
 */
class PeopleSelectConsumer(private val controller: AssociatedPeopleDataController) : Consumer<PeopleDetailEntry> {
    override fun accept(people: PeopleDetailEntry) {
        controller.people = people
    }
}
