/*
 * These Robolectric tests show ChangePasswordDialog in AppStartupViewModelTest.HostActivity, fill
 * its current, new and confirmation fields, and record each onSubmit call. A confirmation that
 * differs from the new password must produce no call, whether submitted by the positive button or
 * by the keyboard's send key. The button path must also show the not-the-same error on the
 * confirmation layout. A matching confirmation is submitted exactly once, after which the button
 * is disabled.
 */
package unnamed

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The password change dialog hands on the passwords only once its three fields agree. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordDialogTest {
  @Test
  fun aMismatchedConfirmationIsRefusedAndAGoodOneSubmittedOnce() {
    val activity = Robolectric.buildActivity(AppStartupViewModelTest.HostActivity::class.java).setup().get()
    val submitted = mutableListOf<String>()
    val dialog = ChangePasswordDialog(activity, object : ChangePasswordDialog.PasswordChangeListener {
      override fun onSubmit(oldPassword: CharSequence, newPassword: CharSequence) {
        submitted.add("$oldPassword > $newPassword")
      }
    })
    dialog.show()
    // Idling lets the dialog finish showing, so contentView and its buttons exist.
    shadowOf(Looper.getMainLooper()).idle()
    val view = dialog.contentView
    view.findViewById<EditText>(R.id.currentPasswordET).setText("old-password")
    view.findViewById<EditText>(R.id.newPasswordET).setText("new-password")
    // The confirmation differs from the new password by one character.
    view.findViewById<EditText>(R.id.confirmNewPasswordET).setText("new-passw0rd")
    val ok = dialog.getDialog().getButton(AlertDialog.BUTTON_POSITIVE)
    ok.performClick()
    assertTrue(submitted.isEmpty())
    // The mismatch error is set on the confirmation's TextInputLayout, not on the EditText.
    assertEquals(activity.getString(R.string.pmc_error_not_the_same), view.findViewById<TextInputLayout>(R.id.confirmNewPasswordTIL).error.toString())

    view.findViewById<EditText>(R.id.confirmNewPasswordET).setText("new-password")
    ok.performClick()
    // The second click must add nothing, because the button is disabled after the first submit.
    ok.performClick()
    assertEquals(listOf("old-password > new-password"), submitted)
    assertFalse(ok.isEnabled)
  }

  @Test
  fun theKeyboardsSendKeyRefusesAMismatchedConfirmationToo() {
    val activity = Robolectric.buildActivity(AppStartupViewModelTest.HostActivity::class.java).setup().get()
    val submitted = mutableListOf<CharSequence>()
    val dialog = ChangePasswordDialog(activity, object : ChangePasswordDialog.PasswordChangeListener {
      override fun onSubmit(oldPassword: CharSequence, newPassword: CharSequence) { submitted.add(newPassword) }
    })
    dialog.show()
    shadowOf(Looper.getMainLooper()).idle()
    val view = dialog.contentView
    view.findViewById<EditText>(R.id.currentPasswordET).setText("old-password")
    view.findViewById<EditText>(R.id.newPasswordET).setText("new-password")
    // onEditorAction with IME_ACTION_SEND runs the field's editor action as the keyboard's send
    // key would.
    view.findViewById<EditText>(R.id.confirmNewPasswordET).apply { setText("new-passw0rd") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
    assertTrue(submitted.isEmpty())
  }
}
