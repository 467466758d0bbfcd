/*
 * Casts each emitted value to a People2 list and passes it to the controller's view, dropping it
 * when no view is attached.
 */
package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.people.associated.AssociatedPeopleDataController

class AssociatedPeopleConsumer(@JvmField val controller: AssociatedPeopleDataController) : Consumer<Any> {
    override fun accept(t: Any) {
        t as List<People2>
        controller.view?.setItems(t)
    }
}
