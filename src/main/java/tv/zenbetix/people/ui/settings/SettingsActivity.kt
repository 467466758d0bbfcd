package tv.zenbetix.people.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telsanex.gala.fr.R
import unnamed.AppComponentProvider
import unnamed.DaggerAppComponent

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

    /** The account entries open the account SDK's screens from here; their answer goes to the session. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (AppComponentProvider.get(this) as? DaggerAppComponent)?.repositoryProvider?.get()?.onActivityResult(this, requestCode, resultCode, data)
    }
}
