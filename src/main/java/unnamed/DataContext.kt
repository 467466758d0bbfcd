package unnamed

/**
 * What a screen's data component is built from, as the app component's builders take it: the
 * host its controller lives in and the view (the screen's callbacks) the controller drives. Each
 * data screen's args extend it.
 */
open class DataContext(
  screen: ScreenHost,
  view: Any
) : ComponentArgs(screen, view)
