package unnamed

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * An activity that shows one screen built by its component: it sets the layout of [getLayoutId],
 * then keeps the screen [createScreen] returns, which follows the activity's lifecycle by itself
 * (see [ScreenViewHolder]); the activity passes it the state to save.
 */
abstract class ScreenActivity : AppCompatActivity() {

    /** The screen shown, null when [createScreen] built none. */
    var screen: ScreenViewHolder<*>? = null
        private set

    @LayoutRes
    abstract fun getLayoutId(): Int

    /** Builds the screen once the layout is set; null when the intent names nothing to show. */
    abstract fun createScreen(context: Context, savedInstanceState: Bundle?): ScreenViewHolder<*>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        screen = createScreen(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        screen?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        screen = null
    }
}
