/*
 * Passes the count of followed stars to the view: the StarsViewModel made through the given
 * factory publishes it, and each new value goes to showFollowedCount.
 */
package tv.zenbetix.people.ui.mystar

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.MyStarsController
import unnamed.MyStarsListener
import unnamed.ScreenHost
import unnamed.StarsViewModel
import unnamed.ValueObserver
import unnamed.ViewModelFactory

/**
 * The "My Stars" screen: how many stars are followed.
 */
class MyStarsDataController(screenHost: ScreenHost,
                            factory: ViewModelFactory,
                            view: MyStarsListener) :
        DataController<MyStarsListener>(screenHost, view), MyStarsController {

    /**
     * Declared above init so it is set before the observer below is added.
     */
    private val viewModel: StarsViewModel = viewModelProvider(factory).get(StarsViewModel::class.java)

    init {
        // With no view attached, that count is dropped.
        viewModel.followedCount.observe(lifecycleOwner, ValueObserver { getView()?.showFollowedCount(it) })
    }
}
