package unnamed

import android.util.Log

/** The log of the eStat tags, at the given android.util.Log priority. */
object TagLog {
  private const val TAG = "TagLog"

  @JvmStatic
  fun log(priority: Int, message: String) {
    Log.println(priority, TAG, message)
  }
}
