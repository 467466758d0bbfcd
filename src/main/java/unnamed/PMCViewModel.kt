/*
 * Android view model that runs login, legal validation and profile refresh on a main-thread
 * coroutine scope and exposes their outcomes as LiveData. It registers as a connection listener on
 * the shared auth manager at construction and unregisters in onCleared. Connect, disconnect and
 * profile-saved events become profileState and profileLive updates. For each operation, loginState
 * carries a loading state set before the call and a finished state, with the result, set after it.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.prismaconnect.android.api.pojo.UserProfile
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.api.pojo.reponse.GraphResponse
import com.prismaconnect.android.api.pojo.reponse.LoginResponse
import com.prismaconnect.android.model.SignupService
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PMCViewModel(application: Application): AndroidViewModel(application),
    ConnectionListener {
    val job = Job()
    /**
     * The Main dispatcher lets launched work set LiveData values directly; cancelling job in
     * onCleared cancels every coroutine started here.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)
    val authManager =
        PrismaConnectImpl.getInstance(application)
    /**
     * Whether the session was connected when this view model was made.
     */
    val loggedIn = authManager.isLoggedIn
    var loginState = EventLiveData<ViewState<*>>()
    val profileLive = MutableLiveData<UserProfile?>()
    val profileState = MutableLiveData<ProfileState>()

    val apiService: ProfileRepository
        get() = authManager.apiClient

    init {
        // Listener list access is synchronized on the auth manager, the same monitor used for
        // removal in onCleared.
        synchronized(authManager) {
            authManager.listeners.add(this)
        }
        // The seed is written with setValue, so the constructor must run on the main thread.
        profileState.value = ProfileState(authManager.isLoggedIn, authManager.userProfile)
    }

    internal fun onLoginResponse(result: LoginResult, type: LoginType){
        // A missing success value or missing data yields no sign-up token, so only the final
        // Login(false, result) is emitted.
        val response = result.getSuccessValue<GraphResponse<LoginResponse?>?>();
        val data = response?.data
        val signUp = data?.getSignUpToken()
        if(signUp != null){
            scope.launch { saveSignUp(signUp, this@PMCViewModel, type) }
        }
        loginState.value = ViewState.Login(false, result)
    }

    override fun onConnected(loginType: LoginType, phoneNumber: String?, reconnect: Boolean) {
        // postValue lets these callbacks run from any thread; the previous profile is carried over
        // and only the connected flag changes, while disconnection also clears profileLive.
        profileState.postValue(ProfileState(true, profileState.value?.profile))
    }

    override fun onDisconnected() {
        profileState.postValue(ProfileState(false, profileState.value?.profile))
        profileLive.postValue(null)
    }

    override fun onProfileSaved(profile: UserProfile, webId: String?) {
        profileState.postValue(ProfileState(true, profile))
        profileLive.postValue(profile)
    }

    fun validateLegal(userInfo: LegalUserInfo?){
        // Without user info or an auth token, nothing is launched and loginState stays unchanged.
        if(userInfo != null) {
            val token = authManager.authToken
            if(token != null){
                scope.launch { LegalValidateJob(token, this@PMCViewModel, userInfo).run() }
            }
        }
    }
    fun loginWithEmail(email: String, password: String, signupService: SignupService) {
        scope.launch {
            loginState.value = ViewState.Login(true)
            val api = apiService.api
            val request =
                GraphQLRequest.Builder(
                    "query login(\$email: String!, \$password:String!, \$signupService:String)" +
                        " { login(email: \$email, password: \$password, signupService: \$signupService){" +
                        " jwt, _user { id, isSignup }, _legal { cgu{tag, version}, cdd { tag, version }} } }", "login"
                )
            // Email and password travel as variables rather than inside the query text; the
            // builder adds signupService before building.
            request.withEmail(email)
            request.putVariable("password", password)
            val call = api.login(request.withSignUpService(signupService).build())
            val result = call.await()
            onLoginResponse(result, LoginType.Email)
        }
    }
    suspend fun refreshProfile() {
        loginState.value = ViewState.Profile(true)
        // The request uses blocking execute, so it runs on the IO dispatcher, while the loginState
        // writes before and after stay on the caller's context.
        withContext(Dispatchers.IO) {
            val authManager = authManager
            if(authManager.hasValidToken()) {
                try {
                    val apiService = authManager.apiClient
                    val authToken = authManager.authToken as String
                    val response = apiService.fetchProfile(authToken).execute()
                    val body = response.body()
                    // A profile is saved only for a successful response that the auth manager
                    // accepts; its session token then updates the connection status, with false as
                    // the second argument.
                    if (response.isSuccessful &&
                        authManager.hasValidConnection(body) &&
                        body != null
                    ) {
                        val profile = body.data?.user
                        if (profile != null) {
                            authManager.saveProfile(profile, null)
                            val sessionInfo = profile.session
                            authManager.updateConnectionStatus(sessionInfo?.token, false)
                        }
                    }
                } catch (e: IOException) {
                    // Network failures are only logged; Profile(false) is still emitted
                    // afterwards.
                    logError(e, "refreshProfile")
                }
            }
        }
        loginState.value = ViewState.Profile(false)
    }

    public override fun onCleared() {
        super.onCleared()
        with(authManager) {
            // Inside with, this is the auth manager, so the lock matches the one taken in init.
            synchronized(this) {
                listeners.remove(this@PMCViewModel)
            }
        }
        job.cancel()
    }

}
