/*
 * Backs the people detail screen with a PeopleViewModel taken from the given factory. The
 * constructor registers two LiveData observers that push news and detail state to handlers holding
 * this controller. The provider methods read the view model's current values when asked. getPeople
 * and share both read the latest newsLiveData value, so before its first emission they see null
 * and share does nothing.
 */
package tv.zenbetix.people.ui.people

import androidx.lifecycle.ViewModelProvider
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.ChannelReceiver
import unnamed.People2
import unnamed.PeopleDetailDataProvider
import unnamed.PeopleDetailObserver
import unnamed.PeopleDetailEntry
import unnamed.PeopleDetailStateObserver
import unnamed.PeopleViewModel
import unnamed.ScreenHost
import unnamed.ShareHelper

class PeopleDetailDataController(screenHost: ScreenHost,
                                 peopleDetailViewPresenter: ChannelReceiver,
                                 factory: ViewModelProvider.Factory) :

        DataController<ChannelReceiver>(screenHost, peopleDetailViewPresenter), PeopleDetailDataProvider {

    private val viewModel: PeopleViewModel = viewModelProvider(factory)[PeopleViewModel::class.java]

    /**
     * Both observers are bound to lifecycleOwner, so LiveData stops delivering once that owner
     * is destroyed.
     */
    init {
        this.viewModel.newsLiveData.observe(lifecycleOwner, PeopleDetailObserver(this))
        this.viewModel.detailLiveData.observe(lifecycleOwner, PeopleDetailStateObserver(this))
    }

    override fun getPeople(): People2? {
        return viewModel.newsLiveData.value
    }

    override fun getPeopleId(): String? {
        return this.viewModel.peopleId
    }

    override fun share() {
        // The latest value is read as a PeopleDetailEntry because that type carries the full name
        // and url handed to the share helper.
        val people = this.viewModel.newsLiveData.value as PeopleDetailEntry?
        if (people != null) {
            ShareHelper.shareText(activity, people.fullName, people.url)
        }
    }
}
