package unnamed

import android.net.Uri

/**
 * Screen for one person's page, keeping the Uri it was opened with.
 */
class PeopleScreen(appScreen: AppScreen, view: ChannelReceiver, peopleUri: Uri) :
    BaseScreen<ChannelReceiver>(appScreen, view) {

    val peopleUri: Uri = peopleUri
}
