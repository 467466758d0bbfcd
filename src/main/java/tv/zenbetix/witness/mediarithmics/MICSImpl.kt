package tv.zenbetix.witness.mediarithmics

import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import com.telsanex.gala.fr.R
import timber.log.Timber
import tv.zenbetix.witness.mediarithmics.data.db.DataSource
import tv.zenbetix.witness.mediarithmics.data.db.DatabaseService
import tv.zenbetix.witness.mediarithmics.data.network.RestService
import tv.zenbetix.witness.mediarithmics.data.network.model.NetworkActivity
import tv.zenbetix.witness.mediarithmics.data.network.model.NetworkEvent
import tv.zenbetix.witness.mediarithmics.data.network.model.NetworkProperty
import unnamed.AccountController
import unnamed.AppConfig
import unnamed.BaseAnalyticsProvider
import unnamed.NewsLoader

/**
 * The mediarithmics provider: each screen view and event becomes a user activity of the app
 * (its app id, the device type, the device's id, whether the user is signed in), queued in the
 * activity database, then the queue is posted to the datamart oldest first. A posted activity
 * leaves the queue; one whose post fails stays for the next hit. The datamart, app id and API
 * key are settings (`WITNESS_MICS_*`).
 */
class MICSImpl(
    private val context: Context,
    private val session: AccountController,
    private val appConfig: AppConfig
) : BaseAnalyticsProvider() {

    private val gson = Gson()

    override val enabledRes: Int get() = R.bool.WITNESS_MICS_ENABLED

    override fun trackScreen(ctx: NewsLoader) =
        record("\$page_view", NetworkProperty(ctx.screenName, ctx.title))

    override fun trackEvent(ctx: NewsLoader, eventCategory: String, eventAction: String, eventLabel: String, eventValue: String?) =
        record("\$app_event", NetworkProperty(ctx.screenName, ctx.title, eventAction, eventCategory, eventLabel))

    private fun record(eventName: String, properties: NetworkProperty) {
        val now = System.currentTimeMillis()
        val device = if (context.resources.getBoolean(R.bool.is_mobile)) "SMARTPHONE" else "TABLET"
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val activity = NetworkActivity(now, "APP_VISIT", context.getString(R.string.WITNESS_MICS_APP_ID), device,
            "mob:and:raw:$deviceId", null, null, null, session.isConnected(), null, false,
            listOf(NetworkEvent(now, eventName, properties)))
        val queue = DatabaseService.getDataSource(context)
        queue.insertOrUpdateActivity(gson.toJson(activity), false)
        upload(queue)
    }

    private fun upload(queue: DataSource) {
        val service = RestService.with(context, appConfig.isDebug)
        val datamartId = context.getString(R.string.WITNESS_MICS_DATAMART_ID)
        val headers = mapOf("Authorization" to context.getString(R.string.WITNESS_MICS_API_KEY))
        val posted = queue.getActivities(PAGE_SIZE).filter { activity ->
            runCatching {
                service.postActivities(datamartId, gson.fromJson(activity.json, NetworkActivity::class.java), headers).isSuccessful
            }.onFailure { Timber.w(it, "mediarithmics upload failed") }.getOrDefault(false)
        }
        queue.removeActivities(posted)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
