/*
 * Wraps a lazily fetched SharedPreferences store and resolves three preference keys from string
 * resources when constructed. On construction, if the stored version code differs from the given
 * one, it resets the launch counter, stores the new code and clears the shared-app flag in one
 * apply, so these values are reset for each new version.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.telsanex.gala.fr.R
import dagger.Lazy
import kotlin.math.min

class AppPreferences constructor(context: Context, val prefs: Lazy<SharedPreferences>, versionCode: Int) {
    val autoPlayKey : String
    val peopleMigratedKey : String
    val autoplayEnabledKey : String

    val launchCounter: Int
        get() = this.prefs.get().getInt("launch_counter", 0)

    val newsTextSizeOffset: Int
        get() = this.prefs.get().getInt("PREF_NEWS_TEXT_SIZE_OFFSET", 0)

    init {
        this.autoPlayKey = context.getString(R.string.settings_key_auto_play_associated_video)
        this.peopleMigratedKey = context.getString(R.string.people_old_ids_migrated)
        this.autoplayEnabledKey = context.getString(R.string.pref_key_autoplay_video_enabled)
        if (this.prefs.get().getInt("version_code", 0) != versionCode) {
            this.prefs.get().edit().putInt("launch_counter", 0).putInt("version_code", versionCode).putBoolean("user.shared_app", false).apply()
        }
    }

    fun setNewsTextSizeOffset(newsSizeChange: Int) {
        // Only the top is capped: 8 is stored as 5, while negative offsets are stored unchanged.
        this.prefs.get().edit().putInt("PREF_NEWS_TEXT_SIZE_OFFSET", min(newsSizeChange, 5)).apply()
    }
}
