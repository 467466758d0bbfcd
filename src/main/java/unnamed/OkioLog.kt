/*
 * Holds one shared JDK logger registered under the name okio.Okio.
 */
package unnamed

import java.util.logging.Logger

object OkioLog {
  @JvmField val LOGGER: Logger = Logger.getLogger("okio.Okio")
}
