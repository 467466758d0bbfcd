package unnamed

import android.os.Bundle
import android.view.View

/**
 * What a story's screen is built from: its host, content view and saved state, and the story's
 * id (the last path segment of the story link).
 */
class StoryArgs(
  host: ScreenHost,
  contentView: View,
  bundle: Bundle?,
  @JvmField val storyId: String
) : ScreenContext(contentView, host, bundle)
