package unnamed

import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * The settings screen's data component (see [SettingsDataModule]): it builds the screen's data
 * controller on the app's stored preferences once the screen hands itself in with [view].
 */
interface SettingsDataComponent {
    fun <V> view(view: V): SettingsComponentBuilder where V : ScreenViewHolder<*>, V : ScreenView =
        SettingsComponentBuilder(AppComponentProvider.get(view.context).appPreferences().get()).view(view)
}
