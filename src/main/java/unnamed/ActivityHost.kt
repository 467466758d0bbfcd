package unnamed

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

/**
 * The settings screen's host as its component hands it on ([SettingsArgs.activityHost]): the
 * preference screen its fragment shows, and the lookup of one preference by its key.
 */
class ActivityHost(private val fragment: PreferenceFragmentCompat) : SettingsPreferenceManager {
    override val preferenceScreen: PreferenceScreen?
        get() = fragment.preferenceScreen

    override fun findPreference(key: CharSequence): Preference? = fragment.findPreference(key)
}
