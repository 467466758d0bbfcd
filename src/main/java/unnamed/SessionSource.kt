/*
 * Exposes an optional BooleanPairCallback and whether the session is active.
 */
package unnamed

interface SessionSource {
  val callback: BooleanPairCallback?
  val isActive: Boolean
}
