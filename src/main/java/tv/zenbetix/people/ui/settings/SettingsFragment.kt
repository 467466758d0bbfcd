package tv.zenbetix.people.ui.settings

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import com.telsanex.gala.fr.R
import unnamed.ActivityHost
import unnamed.AppComponentProvider
import unnamed.FragmentScreenHost
import unnamed.SettingsArgs
import unnamed.SettingsSubcomponent

/**
 * The settings' preferences; the app component's settings screen ([SettingsScreenViewHolder])
 * binds them once the fragment's view exists, and is tracked each time the fragment starts.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    var screen: SettingsScreenViewHolder? = null
        private set

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = SettingsArgs(FragmentScreenHost(this), view, savedInstanceState, ActivityHost(this))
        screen = (AppComponentProvider.get(requireContext()).settingsBuilder().setArgs(args).build() as SettingsSubcomponent)
            .getScreen()
    }

    override fun onStart() {
        super.onStart()
        screen?.release()
    }
}
