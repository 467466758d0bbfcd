/*
 * Builds two database providers once at construction, the first given a package-style prefix, and
 * hands out both through databases only when enabled is true, otherwise an empty array.
 */
package unnamed

import android.app.Application

class AppDatabaseProvider(application: Application, debug: Boolean, private val enabled: Boolean) :
    AdvertConfig {

    private val newsDatabase: AddapptrProvider
    private val peopleDatabase: ApplicationProvider

    init {
        var prefix: String = "com.telsanex.gala.fr"
        if (debug) {
            // In debug, everything from the last ".dev" on is dropped, e.g. "a.b.dev" gives "a.b".
            val index: Int = prefix.lastIndexOf(".dev")
            if (index != -1) {
                prefix = prefix.substring(0, index)
            }
        }
        newsDatabase = AddapptrProvider(application, prefix)
        peopleDatabase = ApplicationProvider(application, false)
    }

    override val databases: Array<AuthHostView?>
        get() = if (enabled) {
            arrayOf(newsDatabase, peopleDatabase)
        } else {
            arrayOf()
        }
}
