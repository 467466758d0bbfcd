package tv.zenbetix.people.config

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.telsanex.youpub.SimpleYoupubConfigProvider
import dagger.Lazy
import okhttp3.OkHttpClient
import unnamed.RemoteConfig

/**
 * The video player's settings, named by the manifest's youpub meta-data: the ad unit and tag come
 * from the app's remote config. The app component fills both fields
 * (AppComponent.injectYouPubPeopleConfig); until it does, the config is read from its resource.
 */
class YouPubPeopleConfig : SimpleYoupubConfigProvider() {

    @JvmField
    var appConfig: Lazy<out RemoteConfig> = Lazy { RemoteConfig() }

    @JvmField
    var connection: Lazy<OkHttpClient>? = null

    override fun getAdUnitId(context: Context): String = appConfig.get().adUnitId().orEmpty()

    override fun createAdSize(context: Context): AdSize? = null

    override fun getTagName(context: Context): String = appConfig.get().adConfigAlias().orEmpty()
}
