package unnamed

import android.content.Context
import com.squareup.moshi.Moshi
import okhttp3.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import tv.zenbetix.people.PeopleApplication
import tv.zenbetix.people.data.network.response.json.DateTimeConverter

/**
 * The content API's client: [PeopleApi] through Retrofit on the app's call factory, at the base URL
 * the application holds, answers read by the pojos' Moshi adapters.
 */
class AppApis(context: Context, callFactory: Call.Factory) {

    val peopleApi: PeopleApi = Retrofit.Builder()
        .baseUrl((context.applicationContext as PeopleApplication).baseUrl!!)
        .callFactory(callFactory)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(DateTimeConverter).build()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(PeopleApi::class.java)
}
