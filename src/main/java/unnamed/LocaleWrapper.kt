package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

/**
 * Gives an activity the app's locale, French, whatever the device's: texts, dates and numbers
 * read the same everywhere in the app.
 */
class LocaleWrapper(base: Context) : ContextWrapper(withAppLocale(base)) {

    private companion object {
        fun withAppLocale(base: Context): Context {
            val configuration = Configuration(base.resources.configuration)
            configuration.setLocale(Locale.FRANCE)
            return base.createConfigurationContext(configuration)
        }
    }
}
