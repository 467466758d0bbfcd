package tv.zenbetix.people.data.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import dagger.Lazy
import dagger.internal.DoubleCheck
import javax.inject.Provider
import okhttp3.OkHttpClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import timber.log.Timber
import unnamed.AccountController
import unnamed.AppApis
import unnamed.AppComponentProvider
import unnamed.AppConfig
import unnamed.AppPreferences
import unnamed.AppSchedulers
import unnamed.ArticleDataSource
import unnamed.LocalStorage
import unnamed.LocalStorageManager
import unnamed.MenuRepositoryImpl
import unnamed.NewsDatabase
import unnamed.NewsRepositoryImpl
import unnamed.PeopleMappingDataSource
import unnamed.PeopleRepositoryImpl
import unnamed.Scheduler_Factory
import unnamed.StorageHolder
import unnamed.TagManager
import unnamed.buildAuthUrl
import unnamed.sendGetRequest

/**
 * The app's queued background jobs, one intent action each, run one after another off the main
 * thread in the order they were enqueued.
 */
class AppService : JobIntentService() {

    private val driver = lazy { StorageHolder().openDriver(this) }
    private val database: NewsDatabase by lazy { StorageHolder.openDatabase(driver.value) }

    // Set by the app component (AppComponent.injectAppService); until then the service opens its
    // own, on its own connection to the news cache.
    @JvmField var appApis: Lazy<AppApis> = DoubleCheck.lazy(Provider { AppApis(this, OkHttpClient.Builder().build()) })
    @JvmField var appSchedulers: Lazy<AppSchedulers> = DoubleCheck.lazy(Provider { AppSchedulers() })
    @JvmField var peopleRepository: Lazy<PeopleRepositoryImpl> =
        DoubleCheck.lazy(Provider { PeopleRepositoryImpl(database, appSchedulers.get()) })
    @JvmField var localStorageManager: Lazy<LocalStorageManager> =
        DoubleCheck.lazy(Provider { LocalStorageManager(LocalStorage(this)) })
    lateinit var sessionRepository: Lazy<out AccountController>
    lateinit var newsRepository: Lazy<NewsRepositoryImpl>
    lateinit var articleDataSource: Lazy<ArticleDataSource>
    lateinit var appPreferences: Lazy<AppPreferences>
    lateinit var appConfig: Lazy<AppConfig>

    override fun onCreate() {
        super.onCreate()
        AppComponentProvider.get(this).injectAppService(this)
    }

    override fun onHandleWork(intent: Intent) {
        when (intent.action) {
            ACTION_FETCH_MENU_CONTENT -> fetchMenuContent(intent.getStringExtra(EXTRA_MENU_URL) ?: return)
            ACTION_RESET_USER_DATA -> {
                peopleRepository.get().clearCache()
                localStorageManager.get().clear()
            }
            ACTION_SYNC_FAVORITE_PEOPLE -> syncFavoritePeople()
            ACTION_UPDATE_SECURITY -> updateSecurityProvider()
            ACTION_PING_MEDIAMETRIE -> pingMediametrie()
            else -> Timber.w("no handler for %s", intent.action)
        }
    }

    override fun onDestroy() {
        if (driver.isInitialized()) driver.value.close()
        super.onDestroy()
    }

    // The fetched sections replace the stored ones; the set's hash is kept as its version.
    private fun fetchMenuContent(url: String) {
        val content = runCatching { appApis.get().peopleApi.getMenuContent(url).execute().body() }
            .onFailure { Timber.w(it, "menu fetch failed") }
            .getOrNull() ?: return
        MenuRepositoryImpl(database, appSchedulers.get()).saveItems(content.menu, content.menu.hashCode())
    }

    // The followed stars' details are fetched again and stored over the old ones.
    private fun syncFavoritePeople() {
        migrateOldPeopleIds()
        val ids = peopleRepository.get().getPeopleIdList()
        if (ids.isEmpty()) return
        val details = runCatching { appApis.get().peopleApi.getPeopleByIncludedIds(ids, ids.size).blockingGet().body()?.data?.items }
            .onFailure { Timber.w(it, "favourite stars sync failed") }
            .getOrNull() ?: return
        peopleRepository.get().saveAllDetails(details)
    }

    // Stars stored under their old ids get their new ones from the bundled mapping, once,
    // before the followed stars are fetched by id; a failed migration is tried again next time.
    private fun migrateOldPeopleIds() {
        val preferences = appPreferences.get()
        if (preferences.prefs.get().getBoolean(preferences.peopleMigratedKey, false)) return
        val mapping = PeopleMappingDataSource(this)
        runCatching { peopleRepository.get().migrateOldPeopleIds(mapping) }
            .onSuccess { preferences.prefs.get().edit().putBoolean(preferences.peopleMigratedKey, true).apply() }
            .onFailure { Timber.e(it, "old people ids migration failed") }
        mapping.mappingDatabase?.close()
    }

    // The audience measurer (Médiamétrie's eStat) is told of the app's start, with the user's
    // consent only: one GET of its auth URL for the app's serial (the source names none: a
    // placeholder, which the stub server keeps).
    private fun pingMediametrie() {
        if (!Scheduler_Factory().get().estatConsent) return
        TagManager.context = applicationContext
        runCatching { sendGetRequest(buildAuthUrl(ESTAT_SERIAL), "GET", emptyMap<String, String>()).inputStream?.close() }
            .onFailure { Timber.w(it, "audience ping failed") }
    }

    // Brings the device's security provider up to date through Play services, where they are.
    private fun updateSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesRepairableException) {
            Timber.w(e, "security provider needs Play services repaired")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Timber.w(e, "security provider not updatable")
        }
    }

    companion object {
        private const val JOB_ID = 1000
        const val ACTION_SYNC_FAVORITE_PEOPLE = "tv.zenbetix.people.data.service.action.sync_favorite_people"
        const val ACTION_UPDATE_SECURITY = "tv.zenbetix.people.data.service.action.update_security"
        const val ACTION_FETCH_MENU_CONTENT = "tv.zenbetix.people.data.service.action.fetch_menu_content"
        const val ACTION_PING_MEDIAMETRIE = "tv.zenbetix.people.data.service.action.ping_mediametrie"
        private const val ESTAT_SERIAL = "ESTAT_SERIAL_PLACEHOLDER"
        const val ACTION_RESET_USER_DATA = "tv.zenbetix.people.data.service.action.reset_user_data"
        const val EXTRA_MENU_URL = "tv.zenbetix.people.data.service.extra.menu_url"

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) =
            enqueueWork(context, AppService::class.java, JOB_ID, intent)
    }
}
