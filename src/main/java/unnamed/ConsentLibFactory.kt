package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The preferences the consent screen keeps its answers in: the app's default preferences, which
 * the ads setup reads back through [AdvertPreferences].
 */
object ConsentLibFactory {
    fun create(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
