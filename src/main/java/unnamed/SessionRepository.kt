package unnamed

import android.content.Context

/**
 * The app's one session, as the app component provides it to every screen: the
 * [AccountController] the screens sign in, refresh and log out through, read as a [SessionSource]
 * that is active while signed in.
 */
class SessionRepository(context: Context) : AccountController(context), SessionSource {

    override val callback: BooleanPairCallback? = null

    override val isActive: Boolean
        get() = isConnected()
}
