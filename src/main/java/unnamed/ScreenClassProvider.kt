/*
 * A ScreenMarker that also exposes a target Class of any type.
 */
package unnamed

interface ScreenClassProvider : ScreenMarker {
    val targetClass: Class<*>
}
