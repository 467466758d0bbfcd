package tv.zenbetix.people.config

import dagger.Lazy
import okhttp3.OkHttpClient
import unnamed.RemoteConfig

/**
 * The account service's (PMC) settings, filled by the app component (AppComponent.injectAppPMCConfig):
 * the app's remote config, and the app's shared HTTP client, taken on first use.
 */
class AppPMCConfig {

    lateinit var remoteConfig: RemoteConfig

    lateinit var connection: Lazy<OkHttpClient>
}
