/*
 * Builds one Retrofit client on the first call to with and sends activities through it
 * synchronously. The base URL from resources, the 60-second timeouts and optional body logging are
 * all fixed at that first call. with must run before postActivities, since service is lateinit and
 * is set only there.
 */
package tv.zenbetix.witness.mediarithmics.data.network

import android.content.Context
import com.google.gson.Gson
import com.telsanex.gala.fr.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tv.zenbetix.witness.mediarithmics.data.network.model.NetworkActivity
import java.util.concurrent.TimeUnit

object RestService {

    private var ctx: Context? = null
    private val TAG = "TAG-RestService"
    private var retrofit: Retrofit? = null
    private lateinit var service: RestInterface

    private fun generateOkHttpClient(isLogging: Boolean): OkHttpClient {
        val httpBuilder = OkHttpClient.Builder()
        httpBuilder.connectTimeout(60, TimeUnit.SECONDS)
        httpBuilder.readTimeout(60, TimeUnit.SECONDS)
        if (isLogging) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            httpBuilder.addInterceptor(logging)
        }
        return httpBuilder.build()
    }

    @JvmStatic
    fun with(context: Context, isLogging: Boolean = false): RestService {
        // ctx doubles as the initialized flag, so a later call with a different isLogging value is
        // ignored.
        if (ctx == null) {
            ctx = context.applicationContext

            retrofit = Retrofit.Builder()
                    .baseUrl(ctx?.getString(R.string.WITNESS_MICS_API_URL))
                    .client(generateOkHttpClient(isLogging))
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .build()

            service = retrofit!!.create(RestInterface::class.java)
        }

        return RestService
    }

    /**
     * execute blocks the calling thread, so Android forbids this on the main thread; non-2xx
     * replies come back as a Response, while I/O failures throw.
     */
    fun postActivities(datamartId: String, userActivity: NetworkActivity, headers: Map<String, String>) = service.postActivities(datamartId, userActivity, headers).execute()
}
