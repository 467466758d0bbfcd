package unnamed

import android.os.Bundle
import android.view.View

/**
 * What the slideshow screen's component is built from: the screen's host, root view and saved
 * state, the id of the slideshow's news and the page to open it at.
 */
class SlideshowArgs(
  host: ScreenHost,
  view: View,
  savedState: Bundle?,
  @JvmField val slideshowId: String,
  @JvmField val position: Int
) : ScreenContext(view, host, savedState)
