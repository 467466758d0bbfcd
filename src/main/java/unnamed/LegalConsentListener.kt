/*
 * Callback contract for handling loaded, possibly absent legal user info and for saving consent
 * per language.
 */
package unnamed

import android.content.Context
import com.prismaconnect.android.api.pojo.LegalUserInfo

interface LegalConsentListener {
    fun onLegalInfoLoaded(context: Context, isLoggedIn: Boolean, legalUserInfo: LegalUserInfo?, callback: LegalsDialog.Listener?)
    fun saveConsent(context: Context, language: String)
}
