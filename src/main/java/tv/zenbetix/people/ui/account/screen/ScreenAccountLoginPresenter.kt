/*
 * Presents the account screen: it reports login status to the view, forwards login, logout and
 * signup actions to AccountController, and adds or removes favourite people. Status reaches
 * observers through statusData, which only postStatus writes; updateLoginStatus chooses between
 * the current account and Selection.None. A StatusObserver bound to the lifecycle watches the view
 * model's accountStatus from construction onwards. Toggling a favourite sends analytics and
 * user-tag events first, then persists the change through the view model, and passes the
 * subscription to addDisposable.
 */
package tv.zenbetix.people.ui.account.screen

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.batch.android.Batch
import com.prismaconnect.android.model.SignupService
import tv.zenbetix.android.mvp.controller.impl.DataController
import unnamed.AccountController
import unnamed.AccountLoginContract
import unnamed.AccountViewModel
import unnamed.AddFavoriteError
import unnamed.AddFavoriteSuccess
import unnamed.AdLogger
import unnamed.AppSchedulers
import unnamed.People2 as People
import unnamed.RemoveFavoriteError
import unnamed.RemoveFavoriteSuccess
import unnamed.ScreenHost
import unnamed.ScreenLoaderProvider
import unnamed.Selection
import unnamed.SignupView
import unnamed.StatusObserver
import unnamed.Tracking
import unnamed.composeSingleDbToUi
import unnamed.withPeopleSlug

class ScreenAccountLoginPresenter(
    screenHost: ScreenHost,
    private val screenView: ScreenLoaderProvider?,
    loginView: SignupView,
    private val accountController: AccountController,
    viewModelFactory: ViewModelProvider.Factory,
    private val analyticsController: Tracking,
    private val appSchedulers: AppSchedulers
) : DataController<SignupView>(screenHost, loginView), AccountLoginContract {

    /**
     * Read-only view of statusData, so callers can observe the status but only postStatus can set
     * it.
     */
    override val status: LiveData<Selection>
        get() = statusData

    /**
     * Asks the controller again on every read, so it reflects changes made after construction.
     */
    override val isConnected: Boolean?
        get() = getAccountController().isConnected()

    /**
     * Property initializers run in declaration order before the init block, so the view model
     * exists by the time init observes it.
     */
    private val accountViewModel: AccountViewModel =
        viewModelProvider(viewModelFactory).get(AccountViewModel::class.java)
    private val statusData = MutableLiveData<Selection>()
    private var connected: Boolean = accountController.isConnected()

    init {
        accountViewModel.accountStatus.observe(lifecycleOwner, StatusObserver(this))
    }

    /**
     * The controller is refreshed before the status is recomputed, so updateLoginStatus reads the
     * refreshed connection state.
     */
    override fun onRefresh() {
        accountController.refresh()
        accountController.postStatus()
        updateLoginStatus()
    }

    override fun logout() {
        accountController.logout()
    }

    override fun signup(stepName: SignupService?) {
        accountController.signup(getActivity(), stepName)
    }

    override fun openLogin() {
        accountController.openLogin(getActivity())
    }

    fun getAccountController(): AccountController {
        return accountController
    }

    /**
     * Uses LiveData.setValue, which must be called on the main thread.
     */
    fun postStatus(status: Selection) {
        statusData.value = status
    }

    /**
     * isConnected is nullable; null is treated like false and posts Selection.None.
     */
    fun updateLoginStatus() {
        if (isConnected == true) {
            postStatus(Selection.Some(getAccountController().getAccount()))
        } else {
            postStatus(Selection.None)
        }
    }

    override fun toggleFavorite(item: People, shouldAddFavorite: Boolean, position: SignupService?) {
        // A null or empty path ends the call with no tracking and no database change.
        if (TextUtils.isEmpty(item.path)) return

        // A null position gives a null trackedSignup. Otherwise the copy gets source
        // "BOOKMARK-FOLLOW" and the item's slug.
        val trackedSignup = position?.let {
            it.copy(source = "BOOKMARK-FOLLOW")
                .withPeopleSlug(item)
        }

        if (shouldAddFavorite) {
            addFavorite(item, trackedSignup)

        } else {
            removeFavorite(item, trackedSignup)
        }
    }

    private fun addFavorite(item: People, position: SignupService?) {
        val tag = item.path
        analyticsController.trackEvent(screenView?.newsLoader,
            "add-stars",
            "tap",
            "follow"
        )
        // Adds tags only when a path exists, and this happens before the favourite is saved.
        tag?.let {
            trackTag(it)
        }

        // On completion, the success and error handlers both receive the tracked signup.
        val disposable = accountViewModel.setFavorite(item, true).composeSingleDbToUi(appSchedulers)
            .subscribe(AddFavoriteSuccess(this, position), AddFavoriteError(this, position))
        addDisposable(disposable)
    }

    private fun removeFavorite(item: People, position: SignupService?) {
        val tag = item.path
        analyticsController.trackEvent(screenView?.newsLoader,
            "add-stars",
            "tap",
            "unfollow"
        )
        tag?.let {
            // Removes the tag from the same "favorite_stars" collection that trackTag adds to.
            Batch.User.editor().removeTag("favorite_stars", it).save()
        }
        val disposable = accountViewModel.setFavorite(item, false).composeSingleDbToUi(appSchedulers)
            .subscribe(RemoveFavoriteSuccess(this, item), RemoveFavoriteError(this, item, position))
        addDisposable(disposable)
    }

    /**
     * Logs the tag, sends an Adjust event that carries the tag as a partner parameter, adds the
     * tag to the Batch user and records a Batch "added_star" event.
     */
    private fun trackTag(tag: String) {
        AdLogger.debug("add tag %s", tag)
        Adjust.trackEvent(
            AdjustEvent("YOUR_ADJUST_EVENT_TOKEN").apply {
                addPartnerParameter("added_star_name", tag)
            })
        Batch.User.editor().addTag("favorite_stars", tag).save()
        Batch.User.trackEvent("added_star", null)
    }

    companion object {
        const val NONE = 0

        @JvmStatic
        fun syncSignup(presenter: ScreenAccountLoginPresenter, step: SignupService?) {
            // A negative step means there is no step to show, so the view is asked only for values
            // of zero or more.
            val signupStep = presenter.accountViewModel.getSignupStep()
            if (signupStep >= 0) {
                presenter.view.showSignupStep(signupStep, step)
            }
        }
    }
}
