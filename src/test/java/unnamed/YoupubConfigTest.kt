/*
 * Runs YoupubConfigLoader, which makes its config provider from a class named in the application's
 * manifest meta-data. declare() writes that name into Robolectric's package info, and reset()
 * clears the loader's cached provider before each test so one test's provider cannot reach
 * another. TestYoupubConfig records the context that initialize received.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdSize
import com.telsanex.youpub.SimpleYoupubConfigProvider
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class TestYoupubConfig : SimpleYoupubConfigProvider() {
    var initializedWith: Context? = null
    /**
     * The test checks this to confirm that initialize got the application context.
     */
    override fun initialize(context: Context) { initializedWith = context }
    override fun getAdUnitId(context: Context) = "account"
    override fun createAdSize(context: Context): AdSize? = null
    override fun getTagName(context: Context) = "tag"
}

@RunWith(RobolectricTestRunner::class)
class YoupubConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        YoupubConfigLoader.provider = null
    }

    private fun declare(className: String) {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        // Any meta-data already there is kept; only the provider key is added or replaced.
        info.metaData = (info.metaData ?: Bundle()).apply { putString("com.telsanex.youpub.config.PROVIDER_CLASSNAME", className) }
    }

    // The player's config provider is the class the manifest meta-data names, made once.
    @Test
    fun providerComesFromManifestMetaData() {
        declare(TestYoupubConfig::class.java.name)
        val provider = YoupubConfigLoader.getOrCreateProvider(app) as TestYoupubConfig
        assertSame(app, provider.initializedWith)
        // The second call must return the cached instance rather than make a new one.
        assertSame(provider, YoupubConfigLoader.getOrCreateProvider(app))
    }

    @Test(expected = IllegalArgumentException::class)
    fun classThatIsNoProviderIsRefused() {
        // String is not a provider type, so the loader is expected to throw
        // IllegalArgumentException.
        declare(String::class.java.name)
        YoupubConfigLoader.getOrCreateProvider(app)
    }
}
