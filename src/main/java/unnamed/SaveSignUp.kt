package unnamed

import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.reponse.SignUpToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores the session that a login answered: the token, with the profile it fetches, goes into the
 * Android account (off the main thread, as [PrismaConnectImpl.setPMCToken] blocks). A login that
 * gave no token stores nothing.
 */
suspend fun saveSignUp(signUp: SignUpToken, viewModel: PMCViewModel, type: LoginType): Boolean {
    val jwt = signUp.jwt ?: return false
    return withContext(Dispatchers.IO) {
        viewModel.authManager.setPMCToken(jwt, signUp.user?.webId, type)
    }
}
