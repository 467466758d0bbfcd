package unnamed

import tv.zenbetix.people.ui.settings.SettingsScreenViewHolder

/**
 * The settings screen's component: it builds the screen from [SettingsArgs].
 */
interface SettingsSubcomponent {
    fun getScreen(): SettingsScreenViewHolder

    interface Builder : ScreenComponentBuilder
}
