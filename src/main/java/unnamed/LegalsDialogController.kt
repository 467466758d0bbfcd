/*
 * Shows a legal-terms dialog over a root view and handles the answer: acceptance validates the
 * terms in the view model, refusal logs the user out and shows a snackbar, and either way the
 * caller's listener is told if it is still reachable. Whether the dialog was showing is saved to
 * the instance state, and restoreState reopens it from that flag. Snackbars share one field, so
 * each new one dismisses the previous.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.prismaconnect.android.api.pojo.reponse.GraphError
import com.telsanex.gala.fr.R

abstract class LegalsDialogController constructor(rootView: ViewGroup, listener: LegalsListener?, pmcViewModel: PMCViewModel)
    : ActivityHooks, LegalConsentListener {

    val rootView: ViewGroup
    val listener: LegalsListener?
    val viewModel: PMCViewModel
    /**
     * Null until the first load; onSaveInstanceState reads its showing state and treats null as
     * not shown.
     */
    var legalsDialog: LegalsDialog? = null

    var toast: Toast? = null
    var snackbar: Snackbar? = null

    init {
        this.rootView = rootView
        this.listener = listener
        this.viewModel = pmcViewModel
    }

    override fun onLegalInfoLoaded(context: Context, restored: Boolean, legalUserInfo: LegalUserInfo?, loadedListener: LegalsDialog.Listener?) {
        // A new dialog is built only when none exists or the current one is hidden, so repeated
        // loads never stack dialogs.
        if (legalsDialog == null || !legalsDialog!!.isShowing) {
            // Weak reference, so the dialog does not keep the caller's listener alive; once it is
            // collected, answers reach only the view model.
            val listenerRef = java.lang.ref.WeakReference(loadedListener)
            val dialogListener = object : LegalsDialog.Listener {

                override fun onAccepted(legalUserInfo: LegalUserInfo) {
                    viewModel.validateLegal(legalUserInfo)
                    val listener = listenerRef.get()
                    if (listener != null) {
                        listener.onAccepted(legalUserInfo)
                    }
                }

                override fun onRefused(legalUserInfo: LegalUserInfo) {
                    viewModel.authManager.logout()
                    showSnackbarResId(messageResId = R.string.pmc_user_should_validate_legals)
                    val listener = listenerRef.get()
                    if (listener != null) {
                        listener.onRefused(legalUserInfo)
                    }
                }
            }
            val context = rootView.context
            legalsDialog = LegalsDialog(context, restored, this, legalUserInfo, dialogListener)
            legalsDialog?.show()
        }
    }

    override fun saveConsent(context: Context, url: String) {
        // Only opens the URL with an ACTION_VIEW intent started from the given context.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onPause() {
    }

    override fun restoreState(state: Bundle?) {
        // Reopens with restored set and no user info or listener, so after a restore only the view
        // model and logout react to the answer.
        if (state != null && state.getBoolean(SHOW_CGU)) {
            val context = rootView!!.context
            onLegalInfoLoaded(context, true, null, null)
        }
    }

    open val view: View
        get() = rootView!!

    open fun show() {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
            onPause()
        }
    }

    /**
     * Defaults to the root view; the text comes from that view's resources.
     */
    fun showSnackbarResId(view: View = rootView, @StringRes messageResId: Int) {
        val message = view.resources.getText(messageResId)
        val newSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        // Dismiss the previous snackbar so only one is shown at a time.
        if (snackbar != null) {
            snackbar!!.dismiss()
        }
        snackbar = newSnackbar
        newSnackbar.show()
    }

    fun showSnackbar(view: View, message: String) {
        val newSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        // Dismiss the previous snackbar so only one is shown at a time.
        if (snackbar != null) {
            snackbar!!.dismiss()
        }
        snackbar = newSnackbar
        newSnackbar.show()
    }

    /**
     * Uses the error's own message when there is one, otherwise the default resource, which is
     * also used when error is null.
     */
    fun showError(view: View = rootView, error: GraphError?, @StringRes defaultMsgResId: Int) {
        if (error != null) {
            val errorMessage = error!!.message
            if (errorMessage == null) {
                showSnackbarResId(view, defaultMsgResId)
            } else {
                showSnackbar(view, errorMessage)
            }
        } else {
            showSnackbarResId(view, defaultMsgResId)
        }
    }

    override fun onDestroy() {
        if (toast != null) {
            toast!!.cancel()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (outState != null) {
            val showCgu = legalsDialog?.isShowing ?: false
            // False when no dialog was ever created; restoreState reads this key.
            outState.putBoolean(SHOW_CGU, showCgu)
        }
    }

    companion object {

        private val SHOW_CGU = "SHOW_CGU"
    }

}
