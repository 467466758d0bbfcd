/*
 * Wraps an AuthSession so that login changes drive background sync jobs and reach registered
 * listeners. The constructor registers a signup listener on the session. Its connect and
 * disconnect callbacks feed onLoginChanged, which acts only when the login flag actually flips.
 * Profile saves go straight to profile listeners. Most other methods pass through to the session,
 * so login and logout change nothing here directly; their effects arrive later through those
 * callbacks.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.UserProfile
import com.prismaconnect.android.model.SignupService

class AuthManager(
    private val context: Context,
    private val prismaConnect: AuthSession,
    private val jobHandler: SyncJobHandler
) : AuthSessionListener {

    /**
     * Cached login flag, seeded from the session at construction. Each callback is compared
     * against it, so a repeated connect or disconnect event causes no duplicate job or listener
     * work.
     */
    private var loggedIn = prismaConnect.isLoggedIn
    private val userListeners = mutableListOf<AuthSessionListener.UserListener>()
    private val profileListeners = mutableListOf<AuthSessionListener.ProfileListener>()

    init {
        prismaConnect.setSignupListener(object : ConnectionListener {
            override fun onConnected(loginType: LoginType, userId: String?, isNew: Boolean) {
                onLoginChanged(userId, true)
            }

            override fun onDisconnected() {
                onLoginChanged(null, false)
            }

            override fun onProfileSaved(profile: UserProfile, userId: String?) {
                profileListeners.forEach { it.onProfile(profile) }
            }

        })
    }

    /**
     * On login the job handler gets onLogin. On logout it gets onLogout and then startJobs, in
     * that order. User listeners are told only after the job handler, and userId is null on
     * logout.
     */
    private fun onLoginChanged(userId: String?, isLoggedIn: Boolean) {
        if (loggedIn != isLoggedIn) {
            loggedIn = isLoggedIn
            if (isLoggedIn) {
                jobHandler.onLogin(context)
            } else {
                jobHandler.onLogout(context)
                jobHandler.startJobs(context)
            }
            userListeners.forEach { it.onLoginChanged(userId, isLoggedIn) }
        }
    }

    override fun startJobs() {
        jobHandler.startJobs(context)
    }

    override fun stopJobs() {
        jobHandler.stopJobs()
    }

    override fun getUserId(): String? = prismaConnect.userId

    override fun logout(context: Context) {
        // Listeners only learn of the logout through the signup listener's onDisconnected.
        prismaConnect.logout()
    }

    override fun login(context: Context) = prismaConnect.initialize(context)

    /**
     * Reads the session directly rather than the cached loggedIn flag, so its answer does not
     * depend on whether the signup callback has run yet.
     */
    override fun isLoggedIn(): Boolean = prismaConnect.isLoggedIn

    override fun getAccessToken(): String? = prismaConnect.accessToken

    override fun getSessionId(): String? = prismaConnect.authToken

    override fun refresh() = prismaConnect.refresh()

    override fun openSignup(activity: Activity, signupService: SignupService?) {
        prismaConnect.signUp(activity,
            signupService?.let {
                // The medium is rebuilt from the service plus a device suffix, so service = "X"
                // on a tablet gives "APP-X-TAB". A null service stays null.
                val suffix = if (DeviceHelper.isTablet(activity)) "-TAB" else "-MOB"
                it.copy(medium = "APP-${it.service}$suffix")
            },
            AccountController.REQUEST_SIGNUP
        )
    }

    override fun removeUserListener(listener: AuthSessionListener.UserListener) {
        userListeners.remove(listener)
    }

    override fun removeProfileListener(listener: AuthSessionListener.ProfileListener) {
        profileListeners.remove(listener)
    }

    /**
     * Adding a listener that is already registered is ignored, so each listener is notified once
     * per change; the same holds for profile listeners below.
     */
    override fun addUserListener(listener: AuthSessionListener.UserListener) {
        if (!userListeners.contains(listener)) {
            userListeners.add(listener)
        }
    }

    override fun addProfileListener(listener: AuthSessionListener.ProfileListener) {
        if (!profileListeners.contains(listener))
            profileListeners.add(listener)
    }
}
