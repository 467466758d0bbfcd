/*
 * Loads a tag's news page by page through TagViewModel and passes the items, count and loading
 * state to TagListView through observers. The view's title is set to "#tag". refresh reloads from
 * page 0 with a reset, while onPageSelected loads later pages without one. Calls on a null view
 * are skipped.
 */
package tv.zenbetix.people.ui.tag

import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.DeviceHelper
import unnamed.RemoteConfig
import unnamed.Resource2
import unnamed.ScreenHost
import unnamed.TagCountObserver
import unnamed.TagItemsObserver
import unnamed.TagListController
import unnamed.TagListView
import unnamed.TagViewModel
import unnamed.ValueObserver
import unnamed.ViewModelFactory

class NewsOfTagListDataController(
        screenHost: ScreenHost,
        factory: ViewModelFactory,
        private val tag: String,
        iTagListViewPresenter: TagListView,
        private val remoteConfig: RemoteConfig
) : DataController<TagListView>(screenHost, iTagListViewPresenter), TagListController {

    private val viewModel =
            viewModelProvider(factory).get(TagViewModel::class.java)

    init {
        view?.setTitle("#$tag")

        viewModel.itemsLiveData.observe(
                lifecycleOwner, TagItemsObserver(this))

        viewModel.countLiveData.observe(
                lifecycleOwner, TagCountObserver(this))

        viewModel.stateLiveData.observe(lifecycleOwner, ValueObserver { state ->
            view?.setLoadingState(state == Resource2.Loading, state is Resource2.Error || state is Resource2.Failure)
        })
    }

    override fun refresh() = viewModel.loadPage(0, reset = true)

    override fun getRemoteConfig() = this.remoteConfig
    override fun getTag(): String = tag

    /**
     * The followed state is read from DeviceHelper using this controller.
     */
    override val isFollowed: Boolean
        get() = DeviceHelper.isItemEnabled(this)

    override fun onPageSelected(position: Int) = viewModel.loadPage(position, reset = false)

    /** More pages can be asked for while the tag's news fill whole pages. */
    override fun updateCount(count: Int) {
        // For example, a count of twice PAGE_SIZE sets the flag. A count of 0, or one that is not
        // a multiple of PAGE_SIZE, clears it.
        view?.onFlagChanged(count > 0 && count % TagViewModel.PAGE_SIZE == 0)
    }
}
