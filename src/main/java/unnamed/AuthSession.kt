/*
 * Declares the user-session contract: login state and tokens, logout, a step-based sign-up run
 * from an activity, initialization, refresh, and a legal-validation check with a fallback
 * callback.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.prismaconnect.android.model.SignupService

interface AuthSession: BaseSession {
    companion object {
        /**
         * Evaluates to 0, computed once when the companion is first loaded.
         */
        val INITIAL_STEP: Int = beginInitialStep()

        private fun beginInitialStep(): Int = 0
    }

    val isLoggedIn: Boolean
    val accessToken: String?
    val userId: String?
    fun logout()
    val phoneNumber: String?
    fun setSignupListener(listener: ConnectionListener)
    fun signUp(activity: Activity, prismaService: SignupService?, step: Int)
    val userApi: GraphApi
    fun initialize(context: Context)
    fun refresh()
    fun checkIfUserShouldValidateLegals(context: Context, runIfNotValidationNeeded: () -> Unit)
}
