/*
 * Resets user data by enqueuing an intent carrying the reset action through AppService.
 */
package unnamed

import android.content.Context
import android.content.Intent
import tv.zenbetix.people.data.service.AppService

class UserDataResetter : ConnectionCallback {
    override fun resetUserData(context: Context) {
        val i = Intent("tv.zenbetix.people.data.service.action.reset_user_data")
        AppService.enqueueWork(context, i)
    }
}
