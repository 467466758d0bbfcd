package unnamed

import android.app.Activity
import android.content.Context
import com.prismaconnect.android.model.SignupService

interface AuthSession: BaseSession {
    companion object {
        /**
         * Set once, when the companion is first used; beginInitialStep always returns 0.
         */
        val INITIAL_STEP: Int = beginInitialStep()

        private fun beginInitialStep(): Int = 0
    }

    fun isLoggedIn(): Boolean
    fun getAccessToken(): String?
    fun getUserId(): String?
    fun logout()
    fun getPhoneNumber(): String?
    fun setSignupListener(listener: ConnectionListener)
    fun signUp(activity: Activity, prismaService: SignupService, step: Int)
    fun getSignupState(): GraphApi
    fun initialize(context: Context)
    fun startVerification(context: Context, callback: () -> Unit)
}
