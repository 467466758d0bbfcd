/*
 * Hands each list of followed stars that the StarsViewModel publishes to the view's showStars; the
 * view model is made through the given factory.
 */
package tv.zenbetix.people.ui.mystar.favorites

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.FollowedStarsController
import unnamed.People2
import unnamed.ScreenHost
import unnamed.StarsListener
import unnamed.StarsViewModel
import unnamed.ValueObserver
import unnamed.ViewModelFactory

/**
 * The followed stars: the favourites kept in the database, shown each time they change.
 */
class FollowedStarsDataController(screenHost: ScreenHost,
                                  view: StarsListener,
                                  factory: ViewModelFactory) :
        DataController<StarsListener>(screenHost, view), FollowedStarsController {

    /**
     * Declared above init so it is set before the observer below reads it.
     */
    private val viewModel: StarsViewModel = viewModelProvider(factory).get(StarsViewModel::class.java)

    init {
        // getView() may return null; that list is then skipped, not queued.
        viewModel.followedStars.observe(lifecycleOwner, ValueObserver { getView()?.showStars(it) })
    }
}
