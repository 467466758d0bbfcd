/*
 * Wraps an analytics target as a function; invoke casts its argument to String before tracking it.
 */
package unnamed

import tv.zenbetix.witness.analytics.gan.GANImpl

class AnalyticsMessageLogger constructor(val analytics: AnalyticsTarget) : Function1<Any, Unit> {

  fun trackMessage(message: String) {
    (analytics as GANImpl).campaign
  }

  override fun invoke(p1: Any) {
    trackMessage(p1 as String)
  }
}
