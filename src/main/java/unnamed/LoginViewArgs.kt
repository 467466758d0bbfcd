package unnamed

import android.os.Bundle
import android.view.View

/**
 * What the sign-up view's component is built from: the view, host and saved state of the screen
 * it is part of, and that screen, which its events are tracked under.
 */
class LoginViewArgs(
  view: View,
  screen: ScreenHost,
  savedState: Bundle?,
  @JvmField val router: TrackedScreen
) : ScreenContext(view, screen, savedState)
