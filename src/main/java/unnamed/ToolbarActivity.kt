/*
 * A base activity for screens with a toolbar. It wraps its base context in LocaleWrapper and
 * reports any deep-link data to Adjust, both on creation and on every new intent. New intents are
 * forwarded to Batch first. The toolbar is found and installed as the action bar on first read,
 * and analytics tracking is resolved on first use. The home item is consumed and handed to
 * DeviceHelper.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.adjust.sdk.Adjust
import com.batch.android.Batch
import com.google.android.material.snackbar.Snackbar
import com.telsanex.gala.fr.R

abstract class ToolbarActivity<T : ComponentRoot>: BaseActivity<T>(), Screen, TrackedScreen {

    var snackbar : Snackbar? = null

    // Looked up lazily and installed as the support action bar on first access.
    var toolbar: Toolbar? = null
        get() {
            // A failed lookup leaves the field null, so the view is searched again on the next
            // read. Assigning through the setter skips setSupportActionBar.
            if (field == null) {
                val found = findViewById<Toolbar>(R.id.toolbar_actionbar)
                field = found
                if (found != null) {
                    setSupportActionBar(found)
                }
            }
            return field
        }
        set(value) { field = value }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleWrapper(newBase))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        intent?.data?.let { Adjust.appWillOpenUrl(it, this) }
    }

    override fun onNewIntent(intent: Intent?) {
        // Batch receives the intent before the superclass handles it.
        Batch.onNewIntent(this, intent)
        super.onNewIntent(intent)
        intent?.data?.let { Adjust.appWillOpenUrl(it, this) }
    }

    /**
     * Resolved once, on the first analyticsController read, not during construction.
     */
    private val screenLazy: Lazy<Tracking> = lazy { AppComponentProvider.get(this@ToolbarActivity).tracking().get() as Tracking }

    override val analyticsController: Tracking
        get() = screenLazy.value

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home)
            // apply returns true, so the event is reported as handled after DeviceHelper runs.
            true.apply { DeviceHelper.handleHomePress(this@ToolbarActivity) }
        else super.onOptionsItemSelected(item)
    }
}
