package unnamed

import android.os.Bundle
import android.view.View

/**
 * What a screen component is built from: the screen's actions, its root view, its host and the
 * saved state.
 */
class ScreenModule(
    val actions: ScreenActions,
    val view: View,
    val screenHost: ScreenHost,
    val savedState: Bundle?
)
