package unnamed

import android.app.Activity
import android.content.Context
import com.prismaconnect.android.api.pojo.UserProfile
import com.prismaconnect.android.model.SignupService

/**
 * The session as the app sees it ([AuthManager]): its state, the sign-up, login and logout, the
 * background jobs that follow it, and the listeners told when the user signs in or out or the
 * profile is saved.
 */
interface AuthSessionListener {
    fun startJobs()
    fun stopJobs()
    fun getUserId(): String?
    fun logout(context: Context)
    fun login(context: Context)
    fun isLoggedIn(): Boolean
    fun getAccessToken(): String?
    fun getSessionId(): String?
    fun refresh()
    fun openSignup(activity: Activity, signupService: SignupService?)
    fun removeUserListener(listener: UserListener)
    fun removeProfileListener(listener: ProfileListener)
    fun addUserListener(listener: UserListener)
    fun addProfileListener(listener: ProfileListener)

    interface UserListener {
        fun onLoginChanged(userId: String?, isLoggedIn: Boolean)
    }

    interface ProfileListener {
        fun onProfile(profile: UserProfile)
    }
}
