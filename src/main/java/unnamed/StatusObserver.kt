package unnamed

import androidx.lifecycle.Observer
import tv.zenbetix.people.ui.account.screen.ScreenAccountLoginPresenter

/**
 * Republishes the presenter's login selection each time the session posts its connected state.
 */
class StatusObserver(private val presenter: ScreenAccountLoginPresenter) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        presenter.updateLoginStatus()
    }
}
