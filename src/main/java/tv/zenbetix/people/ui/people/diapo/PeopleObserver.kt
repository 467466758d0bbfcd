package tv.zenbetix.people.ui.people.diapo

import androidx.lifecycle.Observer
import unnamed.People2
import unnamed.PeopleDiapoView

/**
 * Passes the observed people to the diaporama view.
 */
class PeopleObserver(private val viewPresenter: PeopleDiapoView) : Observer<Any?> {

    override fun onChanged(people: Any?) {
        // Any value that is not People2, null included, throws ClassCastException.
        people as People2
        viewPresenter.showPerson(people)
    }

}
