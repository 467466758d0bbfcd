package unnamed

import android.net.Uri

/**
 * What a star's page component is built from: the page as host and as the view the controller
 * drives, and the link ([uri]) the page was opened with.
 */
class PeopleDetailArgs(
  screen: ScreenHost,
  view: ChannelReceiver,
  @JvmField val uri: Uri
) : DataContext(screen, view)
