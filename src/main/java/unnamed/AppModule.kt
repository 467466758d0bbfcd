package unnamed

import android.app.Application
import android.content.Context

/**
 * Binds the application, and the application context every app-wide object is built with.
 */
class AppModule(private val application: Application) {

    fun application(): Application = application

    fun context(): Context = application
}
