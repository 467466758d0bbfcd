package unnamed

import android.view.View

/**
 * An activity that owns a screen: the sign-up view made for it from its root view.
 */
interface ScreenOwner {
    val screen: SignupView

    fun rootView(): View
}
