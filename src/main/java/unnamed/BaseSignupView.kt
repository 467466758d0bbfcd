package unnamed

import com.prismaconnect.android.model.SignupService

/**
 * What any screen offering the account can do: open the signed-in user's profile, or start the
 * sign-up, tagged with the service that led there.
 */
interface BaseSignupView {
    fun openProfile()
    fun startSignup(service: SignupService?)
}
