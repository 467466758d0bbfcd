package unnamed

import android.os.Bundle
import android.view.View

/**
 * What a star's photo slideshow is built from: its view, host and saved state, the star ([id])
 * and the photo to start on ([start], null for the first).
 */
class PeopleDiapoArgs(
  view: View,
  screen: ScreenHost,
  savedState: Bundle?,
  @JvmField val id: String,
  @JvmField val start: String?
) : ScreenContext(view, screen, savedState)
