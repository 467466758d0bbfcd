package unnamed

import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.UserProfile

/**
 * Told by [PrismaConnectImpl] when the session connects or disconnects and when a profile is saved.
 */
interface ConnectionListener {
    fun onConnected(loginType: LoginType, phoneNumber: String?, reconnect: Boolean)
    fun onDisconnected()
    fun onProfileSaved(profile: UserProfile, webId: String?)
}
