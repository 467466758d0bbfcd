package unnamed

import android.os.Bundle
import android.view.View

/**
 * What the news of my stars screen is built from: its view, host and saved state.
 */
class MyStarNewsArgs(view: View, screen: ScreenHost, savedState: Bundle?) : ScreenContext(view, screen, savedState)
