package tv.zenbetix.people.ui.mystar.suggested

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.People2
import unnamed.ScreenHost
import unnamed.StarsListener
import unnamed.StarsViewModel
import unnamed.SuggestedStarsConsumer
import unnamed.SuggestedStarsController
import unnamed.ValueObserver
import unnamed.ViewModelFactory

/**
 * The suggested stars: the popular stars the server answers are stored in their rank, and the
 * stored ranking is shown with each star's follow state.
 */
class SuggestedStarsDataController(screenHost: ScreenHost,
                                   factory: ViewModelFactory,
                                   view: StarsListener) :
        DataController<StarsListener>(screenHost, view), SuggestedStarsController {

    val viewModel: StarsViewModel = viewModelProvider(factory).get(StarsViewModel::class.java)

    init {
        viewModel.popularPeople.observe(lifecycleOwner, SuggestedStarsConsumer(this))
        viewModel.suggestedStars.observe(lifecycleOwner, ValueObserver { getView()?.showStars(it) })
        loadSuggested()
    }

    override fun loadSuggested() = viewModel.loadSuggested()
}
