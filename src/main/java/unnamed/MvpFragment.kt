/*
 * Base fragment that wires an MVPAttacher to itself in onCreate and forwards the activity-created
 * and save-state callbacks to it. The layout comes from getLayoutId, and getComponent builds the
 * AppComponent once, on first use.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import tv.zenbetix.android.mvp.MVPAttacher

abstract class MvpFragment<T : BaseView?> : Fragment(),
    ScreenView,
    LayoutView,
    ControllerProvider<T>,
    ComponentHolder {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mvpAttacher: MVPAttacher<T>

    val componentLazy: Lazy<AppComponent> = lazy {
        // requireContext throws if the first getComponent call comes while the fragment is
        // detached.
        val context = requireContext()
        AppComponentProvider.get(context)
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        mvpAttacher = MVPAttacher(this, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(saveInstanceState: Bundle?) {
        super.onActivityCreated(saveInstanceState)
        mvpAttacher.getDataController()?.onActivityCreated(saveInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    fun getDataController(): T = mvpAttacher.getDataController()
    override fun getComponent(): AppComponent = componentLazy.value

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpAttacher.saveInstanceState(outState)
    }
}
