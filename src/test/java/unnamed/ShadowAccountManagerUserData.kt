package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Host fix for Robolectric: its AccountManager calls toString() on every user-data value given to
 * addAccountExplicitly, so a null value (a profile without avatar) throws, where Android stores
 * nothing for it. This leaves null values out, as Android reads them back: null.
 */
@Implements(AccountManager::class)
class ShadowAccountManagerUserData : ShadowAccountManager() {
    @Implementation
    override fun addAccountExplicitly(account: Account, password: String?, userdata: Bundle?): Boolean {
        val kept = userdata?.let { data -> Bundle().apply { data.keySet().forEach { key -> data.getString(key)?.let { putString(key, it) } } } }
        return super.addAccountExplicitly(account, password, kept)
    }
}
