package unnamed

import tv.zenbetix.android.mvp.controller.impl.DataController

/**
 * Concrete DataController for ScreenActions that adds no behaviour of its own.
 */
class ScreenPresenter(appScreen: ScreenHost, view: ScreenActions) : DataController<ScreenActions>(appScreen, view)
