/*
 * Groups a view, its ScreenHost and an optional saved-state Bundle so they are passed together.
 */
package unnamed

import android.os.Bundle
import android.view.View

open class ScreenContext(
  val view: View,
  @JvmField val screen: ScreenHost,
  @JvmField val savedState: Bundle?
)
