package unnamed

import android.view.View

/**
 * An activity that owns a screen: the presenter made for it from its root view.
 */
interface ScreenOwner {
    val screen: ScreenPresenter

    fun rootView(): View
}
