/*
 * Connects a flexible news list view to its view model. Init obtains the view model, subscribes it
 * once to the cached news of its menu, and observes two live values with the controller's
 * lifecycle owner. Each new news list goes straight to the view's setNews. Request states from
 * userAction drive the view's progress, its has-more flag and its error messages. The screen reads
 * hasMenuSource and the optional remote config when it builds its adapter.
 */
package tv.zenbetix.people.ui.flexible.list

import androidx.lifecycle.ViewModelProvider
import tv.zenbetix.android.mvp.controller.impl.DataController
import tv.zenbetix.people.data.network.response.ApiResponse
import unnamed.DeviceHelper
import unnamed.ErrorConsumer
import unnamed.FlexibleNewsListController
import unnamed.FlexibleNewsListView
import unnamed.FlexibleNewsListViewModel
import unnamed.RemoteConfig
import unnamed.Resource2
import unnamed.ResponseConsumer
import unnamed.RxActions
import unnamed.ScreenHost
import unnamed.ValueObserver

class FlexibleNewsListDataController(screenHost: ScreenHost,
                                     iFlexibleNewsListViewPresenter: FlexibleNewsListView,
                                     factory: ViewModelProvider.Factory,
                                     override val newsSource: RemoteConfig?,
                                     hasMenuSource: Boolean) : DataController<FlexibleNewsListView>(screenHost, iFlexibleNewsListViewPresenter),
        FlexibleNewsListController {

    val viewModel: FlexibleNewsListViewModel
    /**
     * True only when the caller asked for it and the remote config exists and reports videos; a
     * null config gives false.
     */
    val hasMenuSource: Boolean

    init {
        viewModel = viewModelProvider(factory).get(FlexibleNewsListViewModel::class.java)
        this.hasMenuSource = hasMenuSource && (newsSource?.hasVideos() ?: false)
        // The provider can return a view model whose disposable is already set, so this null check
        // keeps the cached news from being subscribed a second time.
        if (viewModel.disposable == null) {
            // Local news for the menu id pass through a debounce of fetchDebounceTimeInMs before
            // reaching ResponseConsumer. Errors go to ErrorConsumer, and the subscription is kept
            // in the view model.
            viewModel.disposable = DeviceHelper.filterIfAllowed(
                    viewModel,
                    DeviceHelper.composeDebouncedDbToUi(
                            viewModel.cachedDataLocal.observeNewsByCategory(viewModel.menu.id),
                            viewModel.fetchDebounceTimeInMs
                    ).subscribe(ResponseConsumer(viewModel),
                            ErrorConsumer.INSTANCE,
                            RxActions.EMPTY_ACTION,
                            RxActions.EMPTY_CONSUMER)
            )
        }
        viewModel.fetchList.observe(lifecycleOwner, ValueObserver { view?.setNews(it) })

        viewModel.userAction.observe(lifecycleOwner, object : ValueObserver<Any?> {

            override fun onChanged(value: Any?) {
                // A null or unknown value matches no branch and changes nothing.
                when (val resource = value as Resource2<*>?) {

                    Resource2.Loading -> {
                        this@FlexibleNewsListDataController.view.showProgress(true, false)
                    }

                    is Resource2.Success<*> -> {
                        this@FlexibleNewsListDataController.view.showProgress(false, false)
                        // The has-more flag is true only when the body is an ApiResponse whose
                        // data reports more. Any null along the way gives false; for example, a
                        // body without data turns the flag off.
                        this@FlexibleNewsListDataController.view.onFlagChanged((resource.response?.body() as ApiResponse<*>?)?.data?.hasMore() ?: false)
                    }

                    is Resource2.Error -> {
                        // Both error branches hide the progress with the error flag set and turn
                        // the has-more flag off.
                        this@FlexibleNewsListDataController.view.showProgress(false, true)
                        this@FlexibleNewsListDataController.view.onFlagChanged(false)
                        val response = resource.response
                        if (response != null) {
                            // Only an Error that holds an HTTP response can show text: its raw
                            // status message, when present, goes to setText. A Failure shows no
                            // message.
                            val message = response.raw().message
                            if (message != null) {
                                this@FlexibleNewsListDataController.view.setText(message)
                            }
                        }
                    }

                    is Resource2.Failure -> {
                        this@FlexibleNewsListDataController.view.showProgress(false, true)
                        this@FlexibleNewsListDataController.view.onFlagChanged(false)
                    }

                    else -> {}
                }
            }
        })

    }

    override val isEnabled: Boolean
        get() {
            // Delegates to the helper with this controller; the screen makes the same call when it
            // builds its adapter.
            return DeviceHelper.isItemEnabled(this)
        }
}
