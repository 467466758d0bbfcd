package unnamed

import android.app.Activity
import android.content.Context
import com.prismaconnect.android.model.SignupService

/**
 * The app's one session, as the app component provides it to every screen: the
 * [AccountController] the screens sign in, refresh and log out through, read as a [SessionSource]
 * that is active while signed in.
 */
class SessionRepository(context: Context) : AccountController(context), SessionSource {

    /** Ties the session to the background jobs, and tags the sign-up with the device. */
    private val authManager = AuthManager(context.applicationContext, PrismaConnectImpl.getInstance(context),
        SyncJobHandler(context.applicationContext, UserDataResetter()))

    override val callback: BooleanPairCallback? = null

    override val isActive: Boolean
        get() = isConnected()

    override fun signup(activity: Activity, service: SignupService?) {
        authManager.openSignup(activity, service)
    }
}
