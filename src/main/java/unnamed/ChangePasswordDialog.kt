/*
 * Shows a change-password form with current, new and confirm fields inside an AlertDialog, and
 * hands the old and new text to a listener once every check passes. The positive button's handler
 * is swapped in when the dialog shows, so a failed check leaves the dialog open instead of
 * dismissing it. The send action on the confirm field's keyboard clicks that same button.
 * Submitting disables all inputs and both buttons, and setInputsEnabled lets the caller turn them
 * back on.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.telsanex.gala.fr.R

class ChangePasswordDialog(context: Context, private val listener: PasswordChangeListener?) : LayoutDialog(context, R.layout.pmc_dialog_modify_password) {

    interface PasswordChangeListener {
        fun onSubmit(oldPassword: CharSequence, newPassword: CharSequence)
    }

    private val currentPasswordField by lazy { contentView.findViewById(R.id.currentPasswordET) as EditText }
    private val currentPasswordLayout by lazy { contentView.findViewById(R.id.currentPasswordTIL) as TextInputLayout }
    private val newPasswordField by lazy { contentView.findViewById(R.id.newPasswordET) as EditText }
    private val newPasswordLayout by lazy { contentView.findViewById(R.id.newPasswordTIL) as TextInputLayout }
    private val confirmPasswordField by lazy { contentView.findViewById(R.id.confirmNewPasswordET) as EditText }
    private val confirmPasswordLayout by lazy { contentView.findViewById(R.id.confirmNewPasswordTIL) as TextInputLayout }

    /**
     * Built once at construction; the positive button gets a null listener here because its real
     * handler is attached in the show listener below.
     */
    private val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.pmc_modify_password_title)
            .setView(contentView)
            .setCancelable(true)
            .setPositiveButton(R.string.pmc_modify, null)
            .setNegativeButton(R.string.pmc_cancel, null)
            .create()

    override fun getDialog(): AlertDialog = dialog

    init {
        confirmPasswordField.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // getButton returns null until the dialog has been shown, hence the safe call; the
                // click runs the same checks as tapping the button.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
                return@setOnEditorActionListener true
            }
            false
        }

        dialog.setOnShowListener {
            if (dialog.isShowing) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                    // The checks run in order and stop at the first failure; the isEnabled test
                    // rejects further clicks after submit has disabled the fields.
                    if (currentPasswordField.isEnabled &&
                            currentPasswordField.isNotEmpty(currentPasswordLayout) &&
                            newPasswordField.isPasswordValid(newPasswordLayout) &&
                            newPasswordField.hasSameContent(
                                    newPasswordLayout,
                                    confirmPasswordField, confirmPasswordLayout)) {
                        submit()
                    }
                }
            }
        }
    }

    fun setInputsEnabled(enabled: Boolean) {
        currentPasswordField.isEnabled = enabled
        newPasswordField.isEnabled = enabled
        confirmPasswordField.isEnabled = enabled
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = enabled
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.isEnabled = enabled
    }

    private fun submit() {
        setInputsEnabled(false)
        listener?.onSubmit(currentPasswordField.text, newPasswordField.text)
    }
}
