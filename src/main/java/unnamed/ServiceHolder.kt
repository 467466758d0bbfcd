package unnamed

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tv.zenbetix.contact.data.network.RestInterface

/**
 * The contact API client on [GlobalState.restService] (its base URL), through the app's
 * [GlobalState.httpClient] when one is set. Answers reach their callbacks on the main thread, as
 * the screens they update need.
 */
object ServiceHolder {

    private val defaultClient by lazy { OkHttpClient.Builder().build() }

    val service: RestInterface
        get() = Retrofit.Builder()
            .baseUrl(GlobalState.restService)
            .client(GlobalState.httpClient ?: defaultClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .build()
            .create(RestInterface::class.java)
}
