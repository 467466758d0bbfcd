package unnamed

import com.squareup.sqldelight.Transacter

/**
 * Implementers also take on every Transacter member.
 */
interface PlayerCallback : Transacter {
  fun onEventTracked(value: Int, video: String, action: Int)
  fun onIndexChanged(index: Int)
}
