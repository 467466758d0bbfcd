/*
 * Handles a legal user-info result: success saves the info through the owner's controller and, if
 * requested, dismisses the owner's dialog; failure commits the session and shows a snackbar.
 */
package unnamed

import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.telsanex.gala.fr.R

internal class LegalUserInfoCallback(
    private val owner: LegalsOwner,
    private val validateOnSuccess: Boolean,
    private val dialogHelper: LegalsDialogController
) : LegalInfoCallback {

    override fun onSuccess(info: LegalUserInfo?) {
        owner.controller.saveUserInfo(info)
        if (validateOnSuccess) {
            owner.dialog?.dismiss()
        }
    }

    override fun onFailure(info: LegalUserInfo?) {
        owner.controller.session.commit()
        dialogHelper.showSnackbarResId(messageResId = R.string.pmc_user_should_validate_cgu)
    }

}
