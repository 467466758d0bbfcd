package unnamed

import android.content.Context
import tv.zenbetix.people.PeopleApplication

/**
 * The way to the app's [AppComponent], held by the application for the life of the process.
 */
object AppComponentProvider {

    @JvmStatic
    fun get(context: Context): AppComponent =
        (context.applicationContext as PeopleApplication).appComponent
}
