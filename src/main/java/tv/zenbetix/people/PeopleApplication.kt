package tv.zenbetix.people

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.Configuration
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.telsanex.gala.fr.R
import timber.log.Timber
import unnamed.AdsManager
import unnamed.AppComponent
import unnamed.AppDatabaseProvider
import unnamed.AppModule
import unnamed.CacheModule
import unnamed.DaggerAppComponent
import unnamed.DataModule
import unnamed.FavoritesRegistry
import unnamed.GlobalState

/**
 * The app's process start: logging, the app-wide wiring built from the settings, and the
 * app-wide state: ads follow the app in and out of the foreground, the contact form knows its
 * service, WorkManager builds its workers through the wiring, Adjust is set up.
 */
class PeopleApplication : Application(), Configuration.Provider {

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

        // Building the component creates no object yet; each is made when first asked for. Without
        // the base URL setting (a run with no server) the URL is empty.
        @Suppress("DEPRECATION")
        val component = DaggerAppComponent(
            AppModule(this),
            CacheModule(),
            DataModule(this),
            packageManager.getPackageInfo(packageName, 0).versionCode,
            baseUrl.orEmpty(),
            isDebug,
            getString(R.string.content_client_key),
            getString(R.string.content_api_key),
            AppDatabaseProvider(this, isDebug, true)
        )
        appComponent = component
        FavoritesRegistry.getInstance().peopleRepository = component.peopleRepositoryProvider

        // Analytics: the Google Analytics and Firebase providers get each screen view and event.
        component.analyticsProvider.get()

        GlobalState.appId = getString(R.string.contact_app_id)
        GlobalState.restService = getString(R.string.contact_api_url)

        // Adjust (the app's events and deep links): the app token is a setting, as the source
        // names none; a debug build reports to the sandbox. The SDK follows the activities.
        Adjust.onCreate(AdjustConfig(this, getString(R.string.ADJUST_APP_TOKEN),
            if (isDebug) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION))
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = Adjust.onResume()
            override fun onActivityPaused(activity: Activity) = Adjust.onPause()
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** WorkManager's setup, asked for when WorkManager is first used: workers come from the component. */
    override fun getWorkManagerConfiguration(): Configuration = (appComponent as DaggerAppComponent).workConfigurationProvider.get()

    companion object {
        const val BASE_URL_SETTING = "stub.base.url"
    }
}
