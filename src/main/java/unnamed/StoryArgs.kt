package unnamed

import android.os.Bundle
import android.view.View

/**
 * The [StoryScreen2] args under the name the app component's story builder takes.
 */
class StoryArgs(
  host: ScreenHost,
  contentView: View,
  bundle: Bundle?,
  storyId: String
) : StoryScreen2(host, contentView, bundle, storyId)
