package unnamed

import com.prismaconnect.android.model.SignupService
import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.account.screen.ScreenAccountLoginPresenter

/** A star is followed: the view offers the sign-up step, if any, with the follow's service. */
class AddFavoriteSuccess(private val presenter: ScreenAccountLoginPresenter, private val service: SignupService?) :
    Consumer<Boolean> {
    override fun accept(followed: Boolean) {
        ScreenAccountLoginPresenter.syncSignup(presenter, service)
    }
}
