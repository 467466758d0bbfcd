package unnamed

/**
 * Adds nothing to BasePresenter; only fixes its view type to ScreenView.
 */
class ScreenPresenter2(screenHost: ScreenHost, view: ScreenView) :
    BasePresenter<ScreenView>(screenHost, view)
