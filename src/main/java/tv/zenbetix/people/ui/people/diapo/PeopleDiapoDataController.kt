/*
 * Connects the slideshow view to a PeopleDiapoViewModel from the given factory. Both the image
 * list and the person are observed for the lifecycle owner. Images are pushed to the view, and the
 * person goes through PeopleObserver. On a fresh start, the pager is moved to the photo whose
 * apiId equals the id given at construction.
 */
package tv.zenbetix.people.ui.people.diapo

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.PeopleDiapoDataProvider
import unnamed.PeopleDiapoView
import unnamed.PeopleDiapoViewModel
import unnamed.PeopleStory
import unnamed.ScreenHost

class PeopleDiapoDataController(screenHost: ScreenHost,
                                bundle: Bundle?,
                                factory: ViewModelProvider.Factory,
                                peopleId: String?,
                                viewPresenter: PeopleDiapoView) :
        DataController<PeopleDiapoView>(screenHost, viewPresenter), PeopleDiapoDataProvider {

    val viewModel: PeopleDiapoViewModel = viewModelProvider(factory)[PeopleDiapoViewModel::class.java]
    /**
     * Cleared once a matching photo is found, so later image updates do not move the pager again.
     */
    internal var pendingPeopleId: String? = peopleId
    /**
     * A non-null bundle means the screen is being recreated; then the initial jump is skipped.
     */
    private val hasSavedState: Boolean = bundle != null

    init {
        this.viewModel.images.observe(lifecycleOwner, object : Observer<Any?> {
            override fun onChanged(images: Any?) {
                images as List<PeopleStory>
                viewPresenter.showImages(images)

                // manage the initial page to show
                if (pendingPeopleId != null && !hasSavedState) {
                    // Example: with photos whose apiIds are a, b and c, and a pending id of b,
                    // this calls showPage(1) and clears the pending id.
                    for (i in images.indices) {
                        val story = images.get(i)
                        if (story.apiId == pendingPeopleId) {
                            viewPresenter.showPage(i)
                            pendingPeopleId = null
                        }
                    }
                }
            }
        })

        this.viewModel.people.observe(lifecycleOwner, PeopleObserver(viewPresenter))
    }

}
