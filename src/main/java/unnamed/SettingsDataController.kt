package unnamed

import tv.zenbetix.android.mvp.controller.impl.DataController

/**
 * The settings screen's data: the stored video autoplay choices, with the defaults their readers
 * use (the video player plays on its own only once enabled; related videos play unless turned off).
 */
class SettingsDataController(screenHost: ScreenHost, view: ScreenView, private val preferences: AppPreferences) :
    DataController<ScreenView>(screenHost, view) {

    fun isAutoPlayVideoEnabled(): Boolean = preferences.prefs.get().getBoolean(preferences.autoplayEnabledKey, false)

    fun isAutoPlayRelatedVideoEnabled(): Boolean = preferences.prefs.get().getBoolean(preferences.autoPlayKey, true)
}
