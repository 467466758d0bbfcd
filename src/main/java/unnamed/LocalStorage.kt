package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own key-value store on the device (a private preferences file), apart from the
 * settings the user edits.
 */
class LocalStorage(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun clear() = preferences.edit().clear().apply()

    companion object {
        const val FILE_NAME = "local_storage"
    }
}
