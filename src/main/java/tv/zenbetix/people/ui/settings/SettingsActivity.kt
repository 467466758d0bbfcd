package tv.zenbetix.people.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telsanex.gala.fr.R

/**
 * The settings screen (<scheme_app>://<host_settings>): it shows [SettingsFragment].
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settings_title)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commitNow()
        }
    }
}
