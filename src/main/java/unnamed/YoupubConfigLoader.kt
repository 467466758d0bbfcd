/*
 * Creates and caches one AdSetup whose class name is declared in the app manifest metadata. The
 * first call reads the name, builds the class through its no-argument constructor by reflection,
 * stores it and initializes it with the application context. Later calls return the stored
 * instance.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.telsanex.youpub.cast.CastHelper
import java.lang.reflect.InvocationTargetException

object YoupubConfigLoader {
  @JvmField
  var provider: AdSetup? = null
  @JvmField
  var castHelper: CastHelper? = null

  @JvmStatic
  fun getOrCreateProvider(context: Context): AdSetup {
    // Once a provider is stored, it is returned without reading the manifest again.
    provider?.let { return it }

    val packageManager = context.packageManager
    val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

    val bundle = applicationInfo.metaData
    // If the metadata entry is missing, this throws IllegalArgumentException with the expected
    // declaration.
    val clazzName = bundle.getString(YOUPUB_PROVIDER_META_TAG)
      ?: throw IllegalArgumentException(
        "you must declare <meta-data android:name=\"$YOUPUB_PROVIDER_META_TAG\" android:value=\"your.config.provider\" />"
      )

    var config: Any? = null
    // Any reflection failure is printed and leaves config null, which then fails the AdSetup check
    // below with IllegalArgumentException.
    try {
      val clazz = Class.forName(clazzName)
      val constructor = clazz.getConstructor()
      config = constructor.newInstance()
    } catch (e: ClassNotFoundException) {
      e.printStackTrace()
    } catch (e: IllegalAccessException) {
      e.printStackTrace()
    } catch (e: InstantiationException) {
      e.printStackTrace()
    } catch (e: InvocationTargetException) {
      e.printStackTrace()
    } catch (e: NoSuchMethodException) {
      e.printStackTrace()
    }

    if (config !is AdSetup) {
      throw IllegalArgumentException("class declared in  <meta-data android:name=\"$YOUPUB_PROVIDER_META_TAG\" /> ($clazzName) is not a child of YoupubConfigProvider")
    }

    // The instance is stored before initialize runs, so later calls return it without initializing
    // it again.
    provider = config
    config.initialize(context.applicationContext)
    return config
  }

  private const val YOUPUB_PROVIDER_META_TAG = "com.telsanex.youpub.config.PROVIDER_CLASSNAME"
}
