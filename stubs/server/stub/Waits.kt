package stub

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper while the app's background work and the stub server answer, until [done]
 * holds or 15 s have passed. Test source only.
 */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
