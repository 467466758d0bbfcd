package unnamed

import android.content.Context
import com.batch.android.Batch
import com.batch.android.PushNotificationType
import java.util.EnumSet

/**
 * Turns the display of push notifications on or off (the user's `user.push_enable` choice).
 */
object PushHelper {

    @JvmStatic
    fun setPushEnabled(context: Context, enabled: Boolean) {
        Batch.Push.setNotificationsType(
            if (enabled) EnumSet.of(PushNotificationType.ALERT, PushNotificationType.SOUND, PushNotificationType.VIBRATE, PushNotificationType.LIGHTS)
            else EnumSet.of(PushNotificationType.NONE)
        )
    }
}
