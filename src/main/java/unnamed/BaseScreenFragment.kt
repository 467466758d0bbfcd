package unnamed

import android.view.View

abstract class BaseScreenFragment : ToolbarActivity<ComponentRoot>(), ScreenOwner, ScreenActions {

    /**
     * Get the associated [SignupView]. The object will be cached
     */
    override val screen: SignupView by lazy(LazyThreadSafetyMode.NONE) {
        // NONE does no locking, so the first access must come from one thread. rootView() must
        // already exist at that point.
        val view: View = rootView()
        DeviceHelper.createScreenComponent(view, ActivityScreenHost(this), this, null)
    }
}
