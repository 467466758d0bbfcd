package unnamed

import android.content.Context

/** The eStat tag manager: the application context the tags are sent from. */
object TagManager {
  @JvmField
  var context: Context? = null

  @JvmStatic
  val instance: TagManager
    get() = this

  /** The application's package name, sent in the User-Agent of each tag request. */
  val packageName: String?
    get() = context?.packageName
}
