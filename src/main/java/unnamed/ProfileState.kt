package unnamed

import com.prismaconnect.android.api.pojo.UserProfile

/** Whether the session is connected, with the last known profile. */
data class ProfileState(val connected: Boolean, val profile: UserProfile?)
