package unnamed

/**
 * The module of [FlexibleNewsListPresenterComponent].
 */
class FlexibleNewsListPresenterModule
