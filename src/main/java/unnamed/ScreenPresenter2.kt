package unnamed

import tv.zenbetix.android.mvp.controller.impl.DataController

/**
 * Adds nothing to DataController; only fixes its view type to ScreenView.
 */
class ScreenPresenter2(screenHost: ScreenHost, view: ScreenView) :
    DataController<ScreenView>(screenHost, view)
