package unnamed

import android.content.Context
import okhttp3.OkHttpClient
import tv.zenbetix.people.PeopleApplication

/**
 * Configuration of the account session: the Android account type and token type the session is
 * stored under, the account service's endpoint and the HTTP client that reaches it. The source
 * names no address for the account service, so the endpoint is the application's base URL
 * setting ([PeopleApplication.BASE_URL_SETTING]).
 */
class AccountConfig(context: Context) {

    val accountType: String = context.packageName

    val authTokenType: String = "$accountType.pmc"

    /** Rewards tied to the account, cleared when it is removed; the app registers none. */
    val adsFactory: AdsFactory? = null

    private val httpClient = lazy { OkHttpClient() }

    private val endpoint: String? = (context.applicationContext as? PeopleApplication)?.baseUrl
        ?: System.getProperty(PeopleApplication.BASE_URL_SETTING)

    fun lazyHttpClient(): Lazy<OkHttpClient>? = httpClient

    fun endpointConfig(): EndpointConfig? = endpoint?.let { EndpointConfig(it) }

    /** The account service answers GraphQL, edge and content calls at one address, without MQTT. */
    class EndpointConfig(private val endPoint: String) {
        fun endPoint(): String = endPoint
        fun edgeEndpoint(): String = endPoint
        fun contentServiceEndpoint(): String = endPoint
        fun isMqttEnabled(): Boolean = false
    }

    interface AdsFactory {
        fun createRewardFactory(context: Context): RewardStore?
    }

    interface RewardStore {
        fun clear(context: Context)
    }
}
