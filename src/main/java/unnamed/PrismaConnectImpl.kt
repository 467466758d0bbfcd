/*
 * Keeps one signed-in user as a single Android account of the configured type: the account name is
 * the profile's phone number, profile fields live in the account's user data, and the token is the
 * account's auth token. A cached `connected` flag is recomputed by updateConnectionStatus after
 * token, profile or account changes, and registered listeners are told on the main thread only
 * when that flag flips. Network calls go through ProfileRepository: setPMCToken fetches a profile
 * on the calling thread, while refresh and validateLegals fetch on the IO dispatcher. Any response
 * carrying one of three error codes clears the account and the session.
 */
package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.UserLegals
import com.prismaconnect.android.api.pojo.UserProfile
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import com.prismaconnect.android.model.SignupService
import com.prismaconnect.android.ui.ConnectionActivity
import com.prismaconnect.android.ui.LegalActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Default implementation of [AuthSession] backed by Android [AccountManager].
 *
 * Use [getInstance] to obtain the process-wide singleton.
 */
class PrismaConnectImpl private constructor(private val context: Context) : AuthSession {

    private val job = Job()
    /**
     * Coroutines launched here without an explicit dispatcher run on the main thread, so listener
     * callbacks and saveProfile in refresh happen there.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val accountManager: AccountManager = AccountManager.get(context.applicationContext)
    private val accountConfig: AccountConfig = AccountConfig(context)

    /**
     * Lazy, so the repository is built on first use rather than during construction.
     */
    internal val apiClient: ProfileRepository by lazy {
        ProfileRepository(
            context, accountConfig
        )
    }
    override val userApi: GraphApi by lazy {
        BookmarkRepositoryImpl(
            apiClient, this
        )
    }

    /**
     * Every read and write locks on this instance, and readers copy the set before iterating, so a
     * listener may register from inside a callback; adding the same listener twice keeps one
     * entry.
     */
    internal val listeners = mutableSetOf<ConnectionListener>()

    internal var userProfile: UserProfile? = null

    /**
     * If several accounts of the type exist, only the first one returned is used everywhere in
     * this class.
     */
    private fun getAccount(): Account? {
        val accounts = accountManager.getAccountsByType(accountConfig.accountType)
        return if (accounts.isNotEmpty()) accounts[0] else null
    }

    private fun hasAccount(): Boolean {
        val accounts = accountManager.getAccountsByType(accountConfig.accountType)
        return accounts.isNotEmpty()
    }

    /**
     * Both an account and a non-empty cached token are required; an account whose token was
     * invalidated counts as not connected.
     */
    internal fun hasValidToken(): Boolean {
        return hasAccount() && !TextUtils.isEmpty(authToken)
    }

    /**
     * Runs [runIfNotValidationNeeded] when the user has no legal terms left to validate
     *
     * @param context       The calling context
     */
    override fun checkIfUserShouldValidateLegals(context: Context, runIfNotValidationNeeded: () -> Unit) {
        // validateLegals switches to IO for the request, so the callback runs on main, and only
        // when no legal screen was started, which includes the case of having no valid token.
        scope.launch {
            if (!validateLegals(context)) runIfNotValidationNeeded()
        }
    }

    override fun signUp(activity: Activity, service: SignupService?, requestCode: Int) {
        // FAST_CONNECT is true here, unlike initialize.
        activity.startActivityForResult(createConnectionIntent(activity, true, service), requestCode)
    }

    /**
     * saveProfile names the account after the profile's phone number, so that is the value
     * returned here.
     */
    override val accessToken: String?
        get() = if (hasAccount()) {
            val account = getAccount()
            account?.name
        } else null

    override val authToken: String?
        get() = if (hasAccount())
            /**
             * peekAuthToken only reads the stored token and returns null when none is stored.
             */
            accountManager.peekAuthToken(getAccount(), accountConfig.authTokenType) else null

    /**
     * Return what type of login was used for
     *
     * @return the type of login
     */
    val loginType: LoginType
        get() {
            // AUTH_TYPE is written only when saveProfile creates a new account, so updated
            // accounts keep the type from their creation.
            val currentState = getUserData("AUTH_TYPE")

            // An empty value or a stored name that matches no LoginType constant both give
            // LoginType.Unknown.
            return if (!TextUtils.isEmpty(currentState)) {
                try {
                    LoginType.valueOf(currentState!!)
                } catch (e: IllegalArgumentException) {
                    LoginType.Unknown
                }

            } else LoginType.Unknown
        }

    /**
     * Return user web identifier if communicating with web service API
     *
     * @return the web id
     */
    override val phoneNumber: String?
        get() = getUserData("USER_WEB_ID")

    /**
     * Null whenever there is no valid token, as for all values read through getUserData.
     */
    override val userId: String?
        get() = getUserData("USER_ID")

    /**
     * Starts the connection flow without fast connect
     *
     * @param context                The calling context
     */
    override fun initialize(context: Context) {
        // FAST_CONNECT is false and no signup service is attached.
        val signUpIntent = createConnectionIntent(context, false, null)
        context.startActivity(signUpIntent)
    }

    /**
     * Set signup listener to get signup result
     *
     * @param listener result of signup process
     */
    override fun setSignupListener(listener: ConnectionListener) {
        synchronized(this) {
            listeners.add(listener)
        }
    }

    /**
     * Check if user is logged in or not
     *
     * @return true if user is authenticated
     */
    override val isLoggedIn: Boolean
        get() = connected

    /**
     * Gated on hasValidToken, so user data stays hidden while the account exists without a token.
     */
    private fun getUserData(dataTag: String): String? {
        return if (hasValidToken())
            accountManager.getUserData(getAccount(), dataTag) else null
    }

    private fun createConnectionIntent(
        context: Context, createAccount: Boolean, service: SignupService?
    ): Intent {
        val intent = Intent(context, ConnectionActivity::class.java)
        intent.putExtra("accountType", accountConfig.accountType)
        intent.putExtra("FAST_CONNECT", createAccount)
        // A service is attached only when it is non-null and reports itself valid.
        if (service != null && service.isValid()) {
            intent.putExtra("SIGNUP_SERVICE", service)
        }

        return intent
    }

    /**
     * setProfile(null) drops the cached profile without notifying listeners, since setProfile only
     * notifies for non-null profiles.
     */
    private fun clearAccount() {
        setProfile(null)
        if (hasAccount()) {
            //reward clean
            if (getInstance(context).hasAccount()) {
                // Reward data is cleared before the account is removed, while hasAccount still
                // returns true.
                getInstance(context).accountConfig.adsFactory?.createRewardFactory(context)?.clear(context)
            }
            // From API 22 removeAccountExplicitly removes the account directly; older releases use
            // the asynchronous removeAccount with a Handler on the current thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccountExplicitly(getAccount())
            } else {
                @Suppress("DEPRECATION") accountManager.removeAccount(
                    getAccount(), AccountRemovedCallback, Handler()
                )
            }
            // Recomputes the status; once the account is gone listeners receive onDisconnected.
            updateConnectionStatus(null, false)
        }
    }

    /**
     * Returns false and clears the session when the response reports an invalid session.
     */
    internal fun hasValidConnection(response: GraphResponse<*>?): Boolean {
        // Only the first error in the response is inspected.
        val queryError = response?.errors?.firstOrNull()?.errorInfo
        // Codes are matched as substrings, so any code containing -017, -026 or -007 ends the
        // session.
        if (queryError != null && (queryError.code.contains("-017") || queryError.code.contains("-026") || queryError.code.contains(
                "-007"
            ))
        ) {
            // Clearing is posted to the main scope, so a caller on an IO thread gets false at once
            // while removal happens afterwards.
            scope.launch(Dispatchers.Main) {
                clearAccount()
                SessionCleaner(context, CleanupMode.ALL).clean()
            }
            return false
        }
        return true
    }

    /**
     * Any non-null accounts update re-evaluates the connection state, passing the current web id.
     */
    private val accountsListener = object : OnAccountsUpdateListener {
        override fun onAccountsUpdated(accounts: Array<Account>?) {
            if (accounts != null) {
                refreshConnection(this@PrismaConnectImpl, phoneNumber)
            }
        }
    }

    /**
     * Declared after accountManager and accountConfig and before init, because Kotlin runs
     * initializers in textual order; since it starts equal to hasValidToken, the first
     * updateConnectionStatus call in init normally notifies nobody.
     */
    private var connected = hasValidToken()

    init {
        updateConnectionStatus(phoneNumber, false)
        //listen to account changes
        try {
            // Before API 26 the listener hears about every account type; from API 26 it is limited
            // to this account type. The true flag makes it fire once immediately.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                @Suppress("DEPRECATION")
                accountManager.addOnAccountsUpdatedListener(accountsListener, null, true)
            } else {
                accountManager.addOnAccountsUpdatedListener(
                    accountsListener, null, true, arrayOf(accountConfig.accountType)
                )
            }
        } catch (e: IllegalStateException) {
            // AccountManager throws IllegalStateException when the same listener is registered
            // twice.
            logError(e, "PrismaConnect: update listener already set")
        }

    }

    /**
     * Saves the user profile in the account and stores the token.
     *
     * @param pmcToken the token to store
     * @param webId    user identifier if communicating with web service API
     * @param type     type of login
     * @return false if we cannot create or update the user account, user will not be able to be known at launching apps
     */
    fun setPMCToken(pmcToken: String, webId: String?, type: LoginType?): Boolean {
        // With a cached profile the network is skipped; saving first ensures the account exists
        // before updateToken stores the token on it.
        if (userProfile != null) {
            saveProfile(userProfile, type)
            updateToken(this, pmcToken, webId)
            return true
        }
        try {
            // execute blocks the calling thread until the response arrives.
            val response = apiClient.fetchProfile(pmcToken).execute()
            val graphResponse = response.body()

            // False results: HTTP failure, an invalid-session error code, a missing user in the
            // body, or an IOException.
            if (response.isSuccessful && hasValidConnection(graphResponse)) {
                val profile = graphResponse?.data?.user
                if (profile != null) {
                    saveProfile(profile, type)
                    updateToken(this, pmcToken, webId)
                    return true
                }
            }
        } catch (e: IOException) {
            AdLogger.error("setPMCToken: error-> ${e.message}")
        }
        return false
    }

    /**
     * An account named after the profile's phone number is updated in place; otherwise the
     * existing account is removed and a new one is created. Example: account "A" and profile phone
     * "B" means A is removed and B is added with the fields as extras.
     */
    internal fun saveProfile(user: UserProfile?, type: LoginType?) {
        val profile = user

        if (profile != null) {
            val phoneNumber = profile.phoneNumber
            var isCurrentUser = false

            if (hasAccount()) {
                // TextUtils.equals treats two nulls as equal and a single null as different.
                isCurrentUser = TextUtils.equals(getAccount()!!.name, phoneNumber)
            }

            if (isCurrentUser) {
                accountManager.setUserData(getAccount(), "USER_ID", profile.id)
                accountManager.setUserData(
                    getAccount(), "USER_FIRST_NAME", profile.firstName
                )
                accountManager.setUserData(getAccount(), "USER_NAME", profile.lastName)
                accountManager.setUserData(
                    getAccount(), "USER_AVATAR", profile.avatar
                )
                val webId = profile.session?.webId
                if (webId != null) {
                    accountManager.setUserData(
                        getAccount(), "USER_WEB_ID", webId
                    )
                }
            } else {
                if (hasAccount()) {
                    // clearAccount also notifies listeners of disconnection if the state flips.
                    clearAccount()
                }
                try {
                    val account = Account(profile.phoneNumber, accountConfig.accountType)
                    // Six is the capacity for the six keys put below.
                    val extras = Bundle(6)
                    extras.putString("USER_ID", profile.id)
                    extras.putString("USER_FIRST_NAME", profile.firstName)
                    extras.putString("USER_NAME", profile.lastName)
                    extras.putString("USER_AVATAR", profile.avatar)
                    val webId = profile.session?.webId
                    if (webId != null) {
                        extras.putString(
                            "USER_WEB_ID", webId
                        )
                    }
                    type?.name?.let { extras.putString("AUTH_TYPE", it) }
                    // The account gets no password; SecurityException is raised when this app does
                    // not own the authenticator for the account type.
                    accountManager.addAccountExplicitly(account, null, extras)
                } catch (e: SecurityException) {
                    logError(e, "setUserLoginInfo")
                }

            }
        }
        // Runs even for a null user, which clears the cached profile without notifying listeners.
        setProfile(user)
    }

    private fun setProfile(profile: UserProfile?) {
        userProfile = profile
        if (profile != null) {
            // The listener set is copied under the lock so callbacks run without holding it.
            synchronized(this) { listeners.toList() }.forEach { listener: ConnectionListener ->
                listener.onProfileSaved(
                    profile, profile.session?.webId
                )
            }
        }
    }

    internal fun updateConnectionStatus(
        phoneNumber: String?, reconnect: Boolean
    ) {
        // Repeated calls with an unchanged state notify nobody; only a transition triggers
        // callbacks.
        val hasValidToken = hasValidToken()
        if (connected != hasValidToken) {
            connected = hasValidToken
            // loginType is read when the coroutine runs, after the account data has been written.
            scope.launch(Dispatchers.Main) {
                synchronized(this@PrismaConnectImpl) { listeners.toList() }.forEach { listener: ConnectionListener ->
                    if (hasValidToken) {
                        listener.onConnected(loginType, phoneNumber, reconnect)
                    } else {
                        listener.onDisconnected()
                    }
                }
            }
        }
    }

    private suspend fun validateLegals(context: Context): Boolean {
        // Without a token nothing is requested, and the false result lets the caller's callback
        // run.
        if (!hasValidToken()) return false

        // A weak reference keeps the suspended request from holding an activity that has since
        // finished.
        val weakContext = WeakReference(context)
        val legals = withContext(Dispatchers.IO) {
            var userLegals: UserLegals? = null
            try {
                // The cast relies on the token check above; a token removed in the meantime makes
                // it throw.
                val response = apiClient.api.getLegals(
                    jwt = authToken as String,
                    body = GraphQLRequest(
                        "query user { user { _legal { cgu{tag, version}, cdd { tag, version }}, _user { id, isSignup } } }",
                        "user",
                        HashMap()
                    )
                )
                val graphResponse = response.body()
                if (response.isSuccessful && hasValidConnection(graphResponse)) {
                    userLegals = graphResponse?.data?.user

                    val serverWebId = userLegals?.session?.webId
                    // The phoneNumber getter reads USER_WEB_ID, so the stored web id is
                    // overwritten only when the server reports a different one.
                    if (serverWebId != null && phoneNumber != serverWebId) {
                        accountManager.setUserData(getAccount(), "USER_WEB_ID", serverWebId)
                    }
                }

            } catch (e: IOException) {
                logError(e, "refreshProfile")
            }
            return@withContext userLegals
        }

        // Returns true whenever terms need acceptance or update, even if the context was collected
        // and no screen was started.
        if (legals?.legal?.isAcceptanceRequired() == true || legals?.legal?.isUpdateRequired() == true) {
            weakContext.get()?.let {
                val intent = Intent(it, LegalActivity::class.java)
                intent.putExtra("legal", legals!!.legal!!)
                it.startActivity(intent)
            }
            return true
        }
        return false
    }

    /**
     * Logs out the current user
     */

    /** Reads the profile again and saves it in the account. */
    override fun refresh() {
        // Without a stored token nothing is fetched.
        val token = authToken ?: return
        scope.launch {
            val profile = withContext(Dispatchers.IO) {
                try {
                    val body = apiClient.fetchProfile(token).execute().body()
                    if (hasValidConnection(body)) body?.data?.user else null
                } catch (e: IOException) {
                    logError(e, "refresh")
                    null
                }
            }
            // A null type leaves AUTH_TYPE untouched on update and leaves it out if a new account
            // is created.
            if (profile != null) saveProfile(profile, null)
        }
    }

    override fun logout() {
        // The token is captured before clearAccount removes the account; local clearing does not
        // wait for the server logout request.
        authToken?.let { token ->
            scope.launch(Dispatchers.IO) {
                try {
                    apiClient.api.updateProfile(
                        jwt = token,
                        body = GraphQLRequest("mutation logout { logout { message } }", "logout", HashMap())
                    )
                } catch (e: IOException) {
                    logError(e, "logout")
                }
            }
        }
        clearAccount()
        SessionCleaner(context, CleanupMode.ALL).clean()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PrismaConnectImpl? = null

        /**
         * An empty token invalidates the stored one, a non-empty one replaces it; in both cases
         * the status is recomputed with webId passed as the phone number.
         */
        private fun updateToken(
            impl: PrismaConnectImpl, pmcToken: String?, webId: String?, refresh: Boolean = false
        ) {
            if (impl.hasAccount()) {
                if (TextUtils.isEmpty(pmcToken)) {
                    @Suppress("DEPRECATION")
                    impl.accountManager.invalidateAuthToken(impl.accountConfig.accountType, pmcToken)
                } else {
                    impl.accountManager.setAuthToken(
                        impl.getAccount(), impl.accountConfig.authTokenType, pmcToken
                    )
                }
            }
            impl.updateConnectionStatus(webId, refresh)
        }

        /**
         * Used by the accounts listener, which never marks a change as a reconnect.
         */
        private fun refreshConnection(impl: PrismaConnectImpl, phoneNumber: String?, reconnect: Boolean = false) {
            impl.updateConnectionStatus(phoneNumber, reconnect)
        }

        @JvmStatic
        fun getInstance(context: Context): PrismaConnectImpl {
            // Double-checked locking on the volatile field builds at most one instance; storing
            // the application context keeps no activity in the static field.
            return instance ?: synchronized(this) {
                instance ?: PrismaConnectImpl(context.applicationContext).also { instance = it }
            }
        }
    }
}
