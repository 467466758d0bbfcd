/*
 * Consumer for a failed follow: logs the error, then has the login presenter's view show the
 * sign-up error.
 */
package unnamed

import com.prismaconnect.android.model.SignupService
import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.account.screen.ScreenAccountLoginPresenter

/** A follow failed: the view says so. */
class AddFavoriteError(private val presenter: ScreenAccountLoginPresenter, private val service: SignupService?) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        logError(error, "add favorite")
        // The service may be null and is passed on unchanged.
        presenter.view.showSignupError(service)
    }
}
