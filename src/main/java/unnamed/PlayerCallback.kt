package unnamed

/**
 * Implementers also take on every BaseQueries member.
 */
interface PlayerCallback : BaseQueries {
  fun onEventTracked(value: Int, video: String, action: Int)
  fun onIndexChanged(index: Int)
}
