package unnamed

/**
 * What a screen's data component is built from: the host its controller lives in and the view
 * (the screen's callbacks) the controller drives. Each data screen's args extend it.
 */
open class DataContext(
  val screen: ScreenHost,
  val view: Any
)
