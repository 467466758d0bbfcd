package unnamed

import tv.zenbetix.people.ui.people.associated.AssociatedPeopleDataController

class AssociatedPeopleConsumer<T>(@JvmField val controller: AssociatedPeopleDataController) : fpa {
    override fun accept(t: Any?) {
        // The cast throws on null or a non-list. Element types are not checked.
        t as List<People2>
        controller.people.setItems(t)
    }
}
