/*
 * Function object that cancels its okhttp Call on every invocation and ignores the throwable,
 * including null.
 */
package unnamed

import okhttp3.Call

class CancelOnFailure(val job: Call) : (Throwable?) -> Unit {
  override fun invoke(it: Throwable?) {
    job.cancel()
  }
}
