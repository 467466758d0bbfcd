package unnamed

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

/**
 * What the settings screen reads its preferences from: the shown preference screen, and a lookup
 * of one preference by its key (null when the screen has none of that key).
 */
interface SettingsPreferenceManager {
    val preferenceScreen: PreferenceScreen?

    fun findPreference(key: CharSequence): Preference?
}
