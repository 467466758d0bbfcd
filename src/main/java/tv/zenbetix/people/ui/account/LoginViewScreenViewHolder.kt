package tv.zenbetix.people.ui.account

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.google.android.material.snackbar.Snackbar
import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.people.ui.account.screen.ScreenAccountLoginPresenter
import unnamed.AccountViewModel
import unnamed.DeviceHelper
import unnamed.LoginViewSubcomponent
import unnamed.NewsLoader
import unnamed.People2
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.ScreenLoaderProvider
import unnamed.Selection
import unnamed.SignupView
import unnamed.TrackedScreen

/**
 * The account part of a screen (settings, home, an article): the sign-up view over
 * [ScreenAccountLoginPresenter]. It publishes the connection state, opens the sign-up or the
 * profile, logs out, and follows stars, tracked under the page of the screen it is part of.
 */
class LoginViewScreenViewHolder(
    view: View,
    savedState: Bundle?,
    private val component: LoginViewSubcomponent,
    screenHost: ScreenHost,
    private val router: TrackedScreen,
    remoteConfig: RemoteConfig
) : ScreenViewHolder<ScreenAccountLoginPresenter>(view, savedState, screenHost), SignupView, ScreenLoaderProvider {

    private var profileDialog: AlertDialog? = null

    override val newsLoader: NewsLoader?
        get() = router.pageInfo

    /**
     * The presenter works on the session and schedulers of the view model the component makes, and
     * tracks through the screen's tracker.
     */
    override fun createDataController(): ScreenAccountLoginPresenter {
        val factory = component.getDataFactory()
        val model = screenHost.viewModelProvider(factory).get(AccountViewModel::class.java)
        return ScreenAccountLoginPresenter(screenHost, this, this, model.accountController, factory, router.analyticsController, model.appSchedulers)
    }

    override fun isConnected(): Boolean? = dataController.isConnected

    /** Each time its screen starts, the profile is read again and the account's state published. */
    init {
        screenHost.lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = dataController.onRefresh()
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun getSignupState(): LiveData<Selection?> = dataController.status as LiveData<Selection?>

    override fun startSignup(service: SignupService?) {
        dataController.signup(service)
    }

    override fun showSignupResult(service: SignupService?) {
        startSignup(service)
    }

    /** The signed-in account: its name, and the way out. */
    override fun openProfile() {
        profileDialog = AlertDialog.Builder(context)
            .setTitle(R.string.pmc_profile_title)
            .setMessage(dataController.getAccountController().getAccount())
            .setPositiveButton(R.string.pmc_logout) { _, _ -> dataController.logout() }
            .setNegativeButton(R.string.pmc_cancel, null)
            .show()
    }

    override fun showProgress() {
        openProfile()
    }

    override fun hideProgress() {
        profileDialog?.dismiss()
        profileDialog = null
    }

    /** The connection switch turned off: the session ends. */
    override fun showEmptyState() {
        dataController.logout()
    }

    /** After a follow while signed out: the sign-up is offered to keep the stars. */
    override fun showSignupStep(token: Int, service: SignupService?) {
        Snackbar.make(itemView, R.string.pmc_signup_to_follow, Snackbar.LENGTH_LONG)
            .setAction(R.string.pmc_signup) { startSignup(service) }
            .show()
    }

    override fun showSignupError(service: SignupService?) {
        Toast.makeText(context, R.string.pmc_follow_error, Toast.LENGTH_LONG).show()
    }

    override fun onPeopleSelected(people: People2, selected: Boolean, service: SignupService?) {
        dataController.toggleFavorite(people, selected, service)
    }

    override fun onPeopleClicked(people: People2) {
        DeviceHelper.startPeopleFromPath(context, people.path)
    }
}
