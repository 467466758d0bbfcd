/*
 * A data controller for a ChannelReceiver view that keeps the people Uri it was created with.
 */
package unnamed

import android.net.Uri
import tv.zenbetix.android.mvp.controller.impl.DataController

class PeopleScreen(appScreen: ScreenHost, view: ChannelReceiver, peopleUri: Uri) :
    DataController<ChannelReceiver>(appScreen, view) {

    val peopleUri: Uri = peopleUri
}
