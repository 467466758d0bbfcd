package unnamed

/**
 * What a data component is built from: the host of its screen, and the listener (the screen's
 * view) that its controller reports to.
 */
open class ComponentArgs(
    val screen: ScreenHost,
    val listener: Any
)
