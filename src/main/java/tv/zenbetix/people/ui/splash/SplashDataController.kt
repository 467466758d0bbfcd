/*
 * Connects a startup view model to a loading view. It observes the view model's state, turns SHOWN
 * into setLoading(true) and ERROR into setLoading(false), and ignores every other state. On
 * construction it also launches the view model's session coroutine, but only while sessionState is
 * null. The job is then stored there, so a later controller given the same view model instance
 * does not start a second session.
 */
package tv.zenbetix.people.ui.splash

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AppStartupViewModel
import unnamed.LoadingView
import unnamed.ScreenHost
import unnamed.SplashController
import unnamed.StartupState

class SplashDataController(
    peopleActivity: ScreenHost,
    view: LoadingView,
    factory: ViewModelProvider.Factory
) :
    DataController<LoadingView>(
        peopleActivity,
        view
    ),
    SplashController {

    val viewModel = viewModelProvider(factory).get(AppStartupViewModel::class.java)

    init {

        viewModel.state.observe(lifecycleOwner, object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                // A null state or any state other than SHOWN and ERROR falls into the empty else
                // branch and leaves the view unchanged.
                when (value as StartupState?) {
                    StartupState.SHOWN, StartupState.ERROR -> {
                        // The view may already be detached, so read the controller's current one
                        if (value == StartupState.SHOWN) {
                            this@SplashDataController.view?.setLoading(true)
                        } else if (value == StartupState.ERROR) {
                            this@SplashDataController.view?.setLoading(false)
                        }

                    }
                    else -> {
                    }
                }
            }
        })

        // Start session job if needed
        val activity = activity

        // sessionState lives on the view model, not on this controller, so this check is what
        // limits the session to one launch per view model.
        if (viewModel.sessionState == null) {
            val scope = viewModel.viewModelScope
            // The coroutine captures the activity read at construction time and runs in
            // viewModelScope, so it is cancelled with the view model rather than with this
            // controller.
            val job = scope.launch { viewModel.startSession(activity) }
            viewModel.sessionState = job
            job.start()
        }
    }
}
