package unnamed

import java.lang.ref.WeakReference

/**
 * These are process-wide mutable fields, all null until assigned. The activity and fragment
 * listeners are held only weakly.
 */
object GlobalState {

    var deviceId: String? = null

    var httpClient: AdSize2? = null

    var clientId: String? = null

    var clientSecret: String? = null

    var locale: String? = null

    var session: Session? = null

    var activityRef: WeakReference<ContactResultListener>? = null

    var fragmentRef: WeakReference<MessageListener>? = null

    var extraHeaders: HashMap<String, String>? = null
}
