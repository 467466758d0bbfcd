package unnamed

import android.view.ContextThemeWrapper
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The account forms' field checks: e-mail, password length, confirmation. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light
    )
    private val layout = TextInputLayout(context)

    private fun field(text: String) = EditText(context).apply { setText(text) }

    @Test
    fun emailCheckTellsAnEmptyFieldFromAMalformedAddress() {
        assertFalse(field("").isEmailValid(layout))
        assertEquals(context.getString(R.string.pmc_error_empty_email), layout.error.toString())
        assertFalse(field("someone@").isEmailValid(layout))
        assertEquals(context.getString(R.string.pmc_error_invalid_email), layout.error.toString())
        assertTrue(field("someone@example.org").isEmailValid(layout))
        assertNull(layout.error)
    }

    @Test
    fun passwordNeedsEightCharacters() {
        assertFalse(field("1234567").isPasswordValid(layout))
        assertEquals(context.getString(R.string.pmc_error_password_too_small), layout.error.toString())
        assertTrue(field("12345678").isPasswordValid(layout))
        assertNull(layout.error)
    }

    @Test
    fun confirmationThatDiffersMarksBothFields() {
        val confirmLayout = TextInputLayout(context)
        assertFalse(field("password1").hasSameContent(layout, field("password2"), confirmLayout))
        assertEquals(context.getString(R.string.pmc_error_not_the_same), layout.error.toString())
        assertEquals(layout.error, confirmLayout.error)
    }
}
