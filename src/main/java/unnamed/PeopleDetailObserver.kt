package unnamed

import tv.zenbetix.people.ui.people.PeopleDetailDataController

class PeopleDetailObserver<T>(
    val controller: PeopleDetailDataController
) : pe {

    /**
     * Null values are ignored, so the current video keeps its previous value.
     */
    override fun a(o: Any?) {
        val newVideo = o as VideoItem?
        if (newVideo != null) {
            controller.currentVideo.set(newVideo)
        }
    }
}
