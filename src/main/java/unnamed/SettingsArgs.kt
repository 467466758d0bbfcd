package unnamed

import android.os.Bundle
import android.view.View

/**
 * What the settings screen's component is built from: the screen's host, root view and saved
 * state, and the host of its preferences.
 */
class SettingsArgs(
  host: ScreenHost,
  view: View,
  savedState: Bundle?,
  @JvmField val activityHost: ActivityHost
) : ScreenContext(view, host, savedState)
