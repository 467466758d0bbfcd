package unnamed

import android.os.Bundle
import android.view.View

/**
 * Keeps storyId and hands the rest to ScreenContext, with contentView before host.
 */
open class StoryScreen2(
    host: ScreenHost,
    contentView: View,
    bundle: Bundle?,
    val storyId: String
) : ScreenContext(
    contentView,
    host,
    bundle
)
