package unnamed

/**
 * The module of [SearchNewsPresenterComponent].
 */
class SearchNewsPresenterModule
