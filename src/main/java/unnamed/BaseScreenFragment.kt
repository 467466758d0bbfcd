package unnamed

import android.view.View

abstract class BaseScreenFragment : ToolbarActivity<ComponentRoot>(), ScreenOwner, ScreenActions {

    /**
     * Get the associated [ScreenPresenter]. The object will be cached
     */
    override val screen: ScreenPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // NONE does no locking, so the first access must come from one thread. rootView() must
        // already exist at that point.
        val view: View = rootView()
        DeviceHelper.createScreenPresenter(view, ActivityScreenHost(this), this, null)
    }
}
