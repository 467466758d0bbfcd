package unnamed

import androidx.lifecycle.Observer
import tv.zenbetix.people.ui.people.PeopleDetailDataController

class PeopleDetailObserver<T>(
    val controller: PeopleDetailDataController
) : Observer<T> {

    /**
     * Null values are ignored, so the page keeps the star it shows.
     */
    override fun onChanged(o: T) {
        val newVideo = o as PeopleDetailEntry?
        if (newVideo != null) {
            controller.view?.bindPeople(newVideo)
        }
    }
}
