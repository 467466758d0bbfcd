package unnamed

import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * Builds the settings screen's data side once the screen has handed itself in with [view].
 */
class SettingsComponentBuilder(private val preferences: AppPreferences) {

    private var screen: ScreenViewHolder<*>? = null
    private var view: ScreenView? = null

    fun <V> view(view: V): SettingsComponentBuilder where V : ScreenViewHolder<*>, V : ScreenView {
        this.screen = view
        this.view = view
        return this
    }

    fun build(): Component {
        val screen = checkNotNull(screen) { "view() must be called before build()" }
        return Component(SettingsDataController(screen.screenHost, view!!, preferences))
    }

    class Component(val dataController: SettingsDataController)
}
