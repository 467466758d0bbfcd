package unnamed

/**
 * Concrete BasePresenter for PresenterView that adds no behaviour of its own.
 */
class ScreenPresenter(appScreen: AppScreen, view: PresenterView) : BasePresenter<PresenterView>(appScreen, view)
