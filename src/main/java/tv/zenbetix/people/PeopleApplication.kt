package tv.zenbetix.people

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import android.preference.PreferenceManager
import androidx.startup.AppInitializer
import com.google.android.gms.analytics.GoogleAnalytics
import dagger.internal.InstanceFactory
import javax.inject.Provider
import com.telsanex.gala.fr.R
import timber.log.Timber
import unnamed.AdsManager
import unnamed.AdvertPreferences
import unnamed.GanInitializerProvider
import unnamed.GanTracker
import unnamed.OptionalTracker
import unnamed.PermissionStatus
import unnamed.TrackingConfig
import unnamed.AppComponent
import unnamed.GlobalState

/**
 * The app's process start: logging, the settings the app-wide wiring is built from, and the
 * app-wide state: ads follow the app in and out of the foreground, the contact form knows its
 * service.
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

        AdsManager.appContext = this
        AdsManager.isDebug = isDebug
        // Started here rather than by a manifest provider, so the app needs no merged manifest.
        AppInitializer.getInstance(this).initializeComponent(ProcessLifecycleInitializer::class.java)
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = AdsManager.onResume()

            override fun onStop(owner: LifecycleOwner) = AdsManager.onPause()
        })

        // Analytics: the Google Analytics and Firebase providers get each screen view and event.
        GanInitializerProvider(
            InstanceFactory.create<Application>(this),
            Provider<GanTracker> { GoogleAnalytics.getInstance(this).newTracker(getString(R.string.WITNESS_GAN_ID)) },
            Provider<OptionalTracker?> { null },
            Provider { TrackingConfig(isDebug, AdvertPreferences(PreferenceManager.getDefaultSharedPreferences(this)).currentConsent() == PermissionStatus.GRANTED) }
        ).get()

        GlobalState.appId = getString(R.string.contact_app_id)
        GlobalState.restService = getString(R.string.contact_api_url)
    }

    companion object {
        const val BASE_URL_SETTING = "stub.base.url"
    }
}
