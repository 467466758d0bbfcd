/*
 * Builds an AlertDialog through DialogBuilder with a title, two buttons, a ResultCallback and id
 * 8469, acts on it, then compares the exact list of callback calls. Each callback appends one
 * string with its id, so an extra call, a missing call or a wrong id changes the list.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.telsanex.gala.fr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rate dialog reports the button pressed, or the cancel, to its listener under its id. */
@RunWith(RobolectricTestRunner::class)
class DialogBuilderTest {
  private val calls = mutableListOf<String>()
  private val listener = object : ResultCallback {
    override fun onStarted(id: Int, extras: Bundle?) { calls.add("started $id") }
    override fun onLoadFinished(id: Int, extras: Bundle?) { calls.add("finished $id") }
    override fun onLoadFailed(id: Int, extras: Bundle?) { calls.add("failed $id") }
    override fun onCancelled(id: Int) { calls.add("cancelled $id") }
  }

  /**
   * A fresh AppCompatActivity gives the dialog a window; the listener and id are set before show()
   * so they are in place when the dialog reacts.
   */
  private fun show(): AlertDialog {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val builder = DialogBuilder(activity, R.style.AppDialogTheme_Light)
    builder.title = "Rate"
    builder.setPositiveButton("Rate it")
    builder.setNegativeButton("No thanks")
    builder.listener = listener
    builder.id = 8469
    return builder.show() as AlertDialog
  }

  @Test
  fun positiveButtonFinishesWithTheId() {
    show().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // Dialog button and cancel handling can be posted to the main looper, so it is idled before
    // reading the list.
    shadowOf(Looper.getMainLooper()).idle()
    // The positive button yields only onLoadFinished, with no started, failed or cancelled entry.
    assertEquals(listOf("finished 8469"), calls)
  }

  @Test
  fun cancelReportsTheId() {
    show().cancel()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf("cancelled 8469"), calls)
  }
}
