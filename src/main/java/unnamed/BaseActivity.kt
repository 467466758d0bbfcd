package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: sets the layout of [getLayoutResId], builds the screen's
 * component root with [buildScreenComponent] and forwards the activity lifecycle to it.
 */
abstract class BaseActivity<T : ComponentRoot> : AppCompatActivity() {

    /** The screen's component root, null before onCreate or for a screen without one. */
    var presenter: T? = null
        private set

    /** The layout set in onCreate; 0 sets none. */
    @LayoutRes
    open fun getLayoutResId(): Int = 0

    /** Builds the screen's component root once the layout is set. */
    open fun buildScreenComponent(): T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutResId = getLayoutResId()
        if (layoutResId != 0) {
            setContentView(layoutResId)
        }
        presenter = buildScreenComponent()
        presenter?.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onPause() {
        presenter?.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter?.onStop()
        super.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.onRestoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.onSaveInstanceState(outState)
    }

    /** The account SDK's sign-up and login screens answer the activity they were opened from. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (AppComponentProvider.get(this) as? DaggerAppComponent)?.repositoryProvider?.get()?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }
}
