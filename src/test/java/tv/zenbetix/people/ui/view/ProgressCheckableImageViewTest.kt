/*
 * Builds a ProgressCheckableImageView with an empty attribute set and gives it a plain image. It
 * then turns progress on and checks that the view shows its running progressDrawable in place of
 * that image. Setting isChecked must clear inProgress and restore the very same image object,
 * which assertSame checks by identity.
 */
package tv.zenbetix.people.ui.view

import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The follow button's progress: it spins while the follow request runs and stops when the state changes. */
@RunWith(RobolectricTestRunner::class)
class ProgressCheckableImageViewTest {

    @Test
    fun checkedStateChangeEndsProgressAndRestoresTheImage() {
        val view = ProgressCheckableImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        // The drawable's content does not matter; it serves only as an object whose identity can
        // be checked when the image returns.
        val image = ColorDrawable()
        view.setImageDrawable(image)

        view.setInProgress(true)
        assertSame(view.progressDrawable, view.drawable)
        assertTrue(view.progressDrawable.isRunning)

        view.isChecked = true
        assertFalse(view.inProgress)
        assertSame(image, view.drawable)
    }
}
