package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.prismaconnect.android.model.SignupService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's side of the account: opens the sign-up and login screens of the account SDK, stores
 * the session they return, refreshes the profile and logs out, over [PrismaConnectImpl].
 */
open class AccountController(context: Context) {

    private val appContext = context.applicationContext
    private val session = PrismaConnectImpl.getInstance(appContext)
    private val scope = CoroutineScope(Dispatchers.Main)

    /** The terms dialog shown after the last login, if any. */
    var legalConsent: LegalConsentPresenter? = null
        private set

    /** The connected state, posted by [postStatus]. */
    val status = MutableLiveData<Boolean>()

    fun isConnected(): Boolean = session.isLoggedIn

    /** The account's name (the user's sign-in e-mail), null when signed out. */
    fun getAccount(): String? = session.accessToken

    /**
     * The prompt at start: a connected user is shown the terms still to accept; anyone else is
     * offered to sign up from an activity.
     */
    fun open(context: Context) {
        if (isConnected()) {
            session.checkIfUserShouldValidateLegals(context) { postStatus() }
        } else if (context is Activity) {
            signup(context, SignupServiceDefaults.defaultSignupService)
        }
    }

    open fun signup(activity: Activity, service: SignupService?) {
        session.signUp(activity, service, REQUEST_SIGNUP)
    }

    /** The SDK's screen without fast connect: signing in to an existing account. */
    fun openLogin(activity: Activity) {
        activity.startActivityForResult(
            Intent(activity, com.prismaconnect.android.ui.ConnectionActivity::class.java)
                .putExtra("accountType", activity.packageName)
                .putExtra("FAST_CONNECT", false),
            REQUEST_LOGIN
        )
    }

    /**
     * Takes the answer of the sign-up or login screen: its token (PMC_TOKEN), web id (USER_WEB_ID)
     * and login kind (AUTH_TYPE) are stored in the account, then pending terms are shown.
     * Returns false for a request that is not the account's.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_SIGNUP && requestCode != REQUEST_LOGIN) return false
        val token = data?.getStringExtra("PMC_TOKEN")
        if (resultCode == Activity.RESULT_OK && token != null) {
            val type = data.getStringExtra("AUTH_TYPE")?.let { name -> LoginType.values().find { it.name == name } }
            val webId = data.getStringExtra("USER_WEB_ID")
            val legal = data.getSerializableExtra("legal") as? LegalUserInfo
            scope.launch {
                val saved = withContext(Dispatchers.IO) { session.setPMCToken(token, webId, type) }
                if (saved && legal != null && (legal.isAcceptanceRequired() || legal.isUpdateRequired())) {
                    askLegals(activity, legal)
                } else if (saved) {
                    open(activity)
                }
                postStatus()
            }
        }
        return true
    }

    /**
     * The terms still pending after a login, asked in the app's own dialog; an acceptance is sent
     * to the account service by the account view model.
     */
    private fun askLegals(activity: Activity, legal: LegalUserInfo) {
        val viewModel = (activity as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application))
                .get(PMCViewModel::class.java)
        } ?: PMCViewModel(activity.application)
        legalConsent = LegalConsentPresenter(activity.findViewById<ViewGroup>(android.R.id.content)!!, viewModel, LegalsListener { postStatus() }, legal)
    }

    /** Reads the profile again and saves it in the account. */
    fun refresh() {
        val token = session.authToken ?: return
        scope.launch {
            val profile = withContext(Dispatchers.IO) {
                try {
                    val body = session.apiClient.fetchProfile(token).execute().body()
                    if (session.hasValidConnection(body)) body?.data?.user else null
                } catch (e: java.io.IOException) {
                    logError(e, "refresh")
                    null
                }
            }
            if (profile != null) session.saveProfile(profile, null)
            postStatus()
        }
    }

    fun postStatus() {
        status.value = isConnected()
    }

    fun logout() {
        session.logout()
        postStatus()
    }

    companion object {
        const val REQUEST_SIGNUP = 1253
        const val REQUEST_LOGIN = 1254
    }
}
