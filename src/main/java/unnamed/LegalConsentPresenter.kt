/*
 * Shows the legal-consent dialog as soon as it is constructed, with acceptance marked mandatory,
 * and reacts to the user's choice. Acceptance validates the legal info through the view model and
 * then proceeds; refusal proceeds without validating. Activity results are ignored and back
 * presses are reported as unhandled.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import com.prismaconnect.android.api.pojo.LegalUserInfo

class LegalConsentPresenter(
    view: ViewGroup,
    pmcViewModel: PMCViewModel,
    navigation: LegalsListener,
    userLegals: LegalUserInfo
) : LegalsDialogController(view, navigation, pmcViewModel), LegalsDialog.Listener, LegalConsentListener {

    init {
        val context = view.context
        onLegalInfoLoaded(context, true, userLegals, this)

    }

    override fun onLegalInfoLoaded(
        context: Context, mandatoryAccept: Boolean,
        userLegals: LegalUserInfo?, listener: LegalsDialog.Listener?
    ) {
        val dialog = this.legalsDialog
        // A new dialog is created only when none exists or the current one is hidden, so repeated
        // calls do not stack dialogs.
        if (dialog == null || !dialog.isShowing) {
            this.legalsDialog = LegalsDialog(context, mandatoryAccept, this, userLegals, listener)
            legalsDialog!!.show()
        }
    }

    override fun onAccepted(userLegalInfo: LegalUserInfo) {
        viewModel.validateLegal(userLegalInfo)
        listener?.proceed()
    }

    override fun onRefused(userLegalInfo: LegalUserInfo) {
        listener?.proceed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun handleBackPress(): Boolean {
        return false
    }
}
