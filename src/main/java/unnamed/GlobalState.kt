package unnamed

import java.lang.ref.WeakReference
import okhttp3.OkHttpClient

/**
 * These are process-wide mutable fields, all null until assigned. The activity and fragment
 * listeners are held only weakly.
 */
object GlobalState {

    var deviceId: String? = null

    var httpClient: OkHttpClient? = null

    var clientId: String? = null

    var clientSecret: String? = null

    var locale: String? = null

    var session: Session? = null

    var activityRef: WeakReference<ContactResultListener>? = null

    var fragmentRef: WeakReference<MessageListener>? = null

    var extraHeaders: HashMap<String, String>? = null

    /** The contact API's application id, sent with each request. */
    lateinit var appId: String

    /** The contact API's base URL; reading it before it is set throws. */
    lateinit var restService: String

    /** The subject chosen in the contact list, shown by the form. */
    var subject: String? = null
}
