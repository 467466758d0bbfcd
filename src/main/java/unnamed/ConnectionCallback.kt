package unnamed

import android.content.Context

/** What the account side calls when the user's data must go (sign-out, account switch). */
interface ConnectionCallback {
    fun resetUserData(context: Context)
}
