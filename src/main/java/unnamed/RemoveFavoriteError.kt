/*
 * Handles a failed unfollow: it logs the error tagged with the star's path, then has the
 * presenter's view show its sign-up error.
 */
package unnamed

import com.prismaconnect.android.model.SignupService
import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.account.screen.ScreenAccountLoginPresenter

/** An unfollow failed: the view says so. */
class RemoveFavoriteError(
    private val presenter: ScreenAccountLoginPresenter,
    private val item: People2,
    private val service: SignupService?
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        logError(error, "remove favorite ${item.path}")
        // The service may be null; it is passed on as is.
        presenter.view.showSignupError(service)
    }
}
