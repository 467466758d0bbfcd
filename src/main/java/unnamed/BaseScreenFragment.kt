package unnamed

import android.view.View

abstract class BaseScreenFragment<DC : BaseComponent> : ToolbarActivity<DC>(), ScreenOwner, ActivityFeature {

    /**
     * Get the associated [SignupView]. The object will be cached
     */
    override val screen: SignupView by lazy(LazyThreadSafetyMode.NONE) {
        // NONE does no locking, so the first access must come from one thread. rootView() must
        // already exist at that point.
        val view: View = rootView()
        DeviceHelper.createScreen(view, ActivityScreenHost(this), this, null)
    }
}
