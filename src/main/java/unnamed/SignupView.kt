/*
 * View contract for a signup flow that shows steps, errors, results, an empty state and progress,
 * reports connectivity and exposes the selection state as LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.prismaconnect.android.model.SignupService

interface SignupView : ScreenView, BaseSignupView, PeopleSelectionListener {

    fun showSignupStep(token: Int, service: SignupService?)
    fun showSignupError(service: SignupService?)
    fun isConnected(): Boolean?
    fun showEmptyState()
    fun showSignupResult(service: SignupService?)
    fun getSignupState(): LiveData<Selection?>
    fun showProgress()
    fun hideProgress()
}
