package tv.zenbetix.people.ui.people.search

import androidx.appcompat.widget.SearchView
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppSchedulers
import unnamed.People2
import unnamed.PeopleSearchFeature
import unnamed.ScreenHost
import unnamed.SearchHost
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
        DataController<SearchPeopleView>(screenHost, view), SearchPeopleController, SearchHost {

    private var keywords: String? = null

    val feature: PeopleSearchFeature = viewModelProvider(factory).get(PeopleSearchFeature::class.java)

    init {
        feature.results.observe(lifecycleOwner, ValueObserver {
            getView()?.showItems(it)
            getView()?.setEmptyState(it.isEmpty())
        })
        feature.loading.observe(lifecycleOwner, ValueObserver { getView()?.showProgress(it, true) })
    }

    override fun search(keywords: String?) {
        this.keywords = keywords
        feature.search(keywords)
    }

    override fun getSearchQuery(): String? = keywords

    /** Each change of the search bar's text searches it. */
    override fun bindSearchView(searchView: SearchView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                search(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                search(newText)
                return true
            }
        })
    }

    /** A fresh search screen starts from the keywords kept, none at first. */
    override fun updateSearchState(visible: Boolean, height: Int) {
        if (visible) search(keywords)
    }
}
