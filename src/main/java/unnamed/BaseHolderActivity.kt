/*
 * Base activity that sets its layout and then delegates lifecycle, configuration, state and result
 * events to a holder it creates. Each override calls super first and then forwards the event to
 * the holder. The holder stays null, and forwarding is skipped, until onCreate has made it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

abstract class BaseHolderActivity<Holder: ActivityHolder> : AppCompatActivity(),
    ActivityHooks {

    /**
     * Null before onCreate, so every forward goes through a safe call.
     */
    var holder: Holder? = null

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        holder?.onActivityResult(requestCode, resultCode, data)
    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        holder?.applyConfiguration(newConfig)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before createHolder, so the holder can find its views when it is
        // built.
        setContentView(getLayoutId())
        holder = createHolder(this, savedInstanceState)
    }

    /**
     * Home with no parent activity intent finishes the activity, with any exit transition, and
     * consumes the event; in every other case the superclass decides.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home ->
                when (supportParentActivityIntent) {
                    null -> {
                        ActivityCompat.finishAfterTransition(this)
                        true
                    }
                    else -> super.onOptionsItemSelected(item)
                }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @CallSuper
    public override fun onDestroy() {
        super.onDestroy()
        holder?.onDestroy()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        holder?.onPause()
    }

    @CallSuper
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        holder?.restoreState(savedInstanceState)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        holder?.onResume()
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        holder?.onSaveInstanceState(outState)
    }

    /**
     * Called once from onCreate after the layout is set; savedInstanceState is null on a fresh
     * start.
     */
    abstract fun createHolder(context: Context, savedInstanceState: Bundle?): Holder

    abstract fun getLayoutId(): Int

}
