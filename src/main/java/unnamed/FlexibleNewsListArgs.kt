package unnamed

import android.os.Bundle
import android.view.View
import tv.zenbetix.people.data.dao.Menu

/**
 * What a section's news list screen is built from: its view, host and saved state, the section's
 * [menu], and whether the list may be sorted.
 */
class FlexibleNewsListArgs(
  view: View,
  screen: ScreenHost,
  savedState: Bundle?,
  @JvmField val menu: Menu,
  @JvmField val sortable: Boolean
) : ScreenContext(view, screen, savedState)
