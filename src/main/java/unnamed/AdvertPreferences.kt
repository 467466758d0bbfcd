package unnamed

import android.content.SharedPreferences

/**
 * The ad consents kept in the app's preferences: the user's consent to ads and to geolocation.
 * A consent never answered reads as null.
 */
class AdvertPreferences(private val preferences: SharedPreferences) {

    fun currentConsent(): PermissionStatus? = read(KEY_CONSENT)

    fun storedConsent(): PermissionStatus? = read(KEY_GEOLOC_CONSENT)

    private fun read(key: String): PermissionStatus? =
        preferences.getString(key, null)?.let { name -> PermissionStatus.values().firstOrNull { it.name == name } }

    companion object {
        const val KEY_CONSENT = "ads_consent"
        const val KEY_GEOLOC_CONSENT = "ads_geoloc_consent"
    }
}
