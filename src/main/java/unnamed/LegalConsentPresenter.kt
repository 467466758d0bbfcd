package unnamed

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import com.prismaconnect.android.api.pojo.LegalUserInfo

class LegalConsentPresenter(
    view: ViewGroup,
    pmcViewModel: PmcViewModel,
    navigation: NavigationDispatcher,
    userLegals: LegalUserInfo
) : PmcScreen(view, navigation, pmcViewModel), LegalsDialog.Listener, LegalConsentListener {

    init {
        val context = view.context
        // The dialog opens at construction, with acceptance mandatory and this presenter as
        // listener.
        onLegalInfoLoaded(context, true, userLegals, this)

    }

    override fun onLegalInfoLoaded(
        context: Context, mandatoryAccept: Boolean,
        userLegals: LegalUserInfo?, listener: LegalsDialog.Listener?
    ) {
        val dialog = this.legalsDialog
        // A new dialog is created only when none is showing, so repeated calls never stack
        // dialogs.
        if (dialog == null || !dialog.isShowing) {
            this.legalsDialog = LegalsDialog(context, mandatoryAccept, this, userLegals, listener)
            legalsDialog!!.show()
        }
    }

    override fun onConsentAccepted(userLegalInfo: LegalUserInfo?) {
        LegalsManager.acceptLegals(userLegalInfo)
        // Acceptance records the legals before moving on, while declining moves on without
        // recording.
        navigationDispatcher?.proceed()
    }

    override fun onConsentDeclined(userLegalInfo: LegalUserInfo?) {
        navigationDispatcher?.proceed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun handleBackPress(): Boolean {
        // Returns false so the back press is not consumed here.
        return false
    }
}
