package unnamed

import androidx.lifecycle.LiveData
import com.prismaconnect.android.model.SignupService

/**
 * What the sign-up view asks of its presenter: the login state, the account's actions and the
 * follow of a star, tagged with the sign-up service that led there.
 */
interface AccountLoginContract {
    val status: LiveData<Selection>
    val isConnected: Boolean?

    fun onRefresh()
    fun logout()
    fun signup(stepName: SignupService?)
    fun openLogin()
    fun toggleFavorite(item: People2, shouldAddFavorite: Boolean, position: SignupService?)
}
