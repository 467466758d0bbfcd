package tv.zenbetix.people.ui.people.search

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppSchedulers
import unnamed.People2
import unnamed.PeopleSearchFeature
import unnamed.ScreenHost
import unnamed.SearchPeopleController
import unnamed.SearchPeopleView
import unnamed.ValueObserver
import unnamed.ViewModelFactory

/**
 * The star search: the stars found for the keywords typed, the progress while the server is
 * asked, the empty state when none is found.
 */
class SearchPeopleDataController(screenHost: ScreenHost,
                                 view: SearchPeopleView,
                                 factory: ViewModelFactory,
                                 private val appSchedulers: AppSchedulers) :
        DataController<SearchPeopleView>(screenHost, view), SearchPeopleController {

    val feature: PeopleSearchFeature = viewModelProvider(factory).get(PeopleSearchFeature::class.java)

    init {
        feature.results.observe(lifecycleOwner, ValueObserver {
            getView()?.showItems(it)
            getView()?.setEmptyState(it.isEmpty())
        })
        feature.loading.observe(lifecycleOwner, ValueObserver { getView()?.showProgress(it, true) })
    }

    override fun search(keywords: String?) = feature.search(keywords)

    override fun setFollowed(people: People2, followed: Boolean) = feature.setFollowed(people, followed)
}
