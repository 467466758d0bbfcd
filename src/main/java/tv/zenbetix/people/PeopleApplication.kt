package tv.zenbetix.people

import android.app.Application
import android.content.pm.ApplicationInfo
import timber.log.Timber
import unnamed.AppComponent

/**
 * The app's process start: logging, then the settings the app-wide wiring is built from.
 */
class PeopleApplication : Application() {

    /**
     * Base URL of the content API. The source names none, so it comes from the `stub.base.url`
     * setting; null when the setting is absent.
     */
    var baseUrl: String? = null
        private set

    /** The app-wide component, built once in [onCreate]; see AppComponentProvider. */
    lateinit var appComponent: AppComponent
        private set

    /** True for a debuggable build. */
    val isDebug: Boolean
        get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
        baseUrl = System.getProperty(BASE_URL_SETTING)
    }

    companion object {
        const val BASE_URL_SETTING = "stub.base.url"
    }
}
