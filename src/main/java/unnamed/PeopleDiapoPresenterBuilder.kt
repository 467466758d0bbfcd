package unnamed

import java.util.Collections
import javax.inject.Provider

/**
 * Builds the controller of a star's photo slideshow for the [view] it is given, from the app
 * component's star and news sources: the star of the component's args, opened on its start photo.
 */
class PeopleDiapoPresenterBuilder(private val component: PeopleDiapoComponent) {
    var view: PeopleDiapoView? = null

    lateinit var presenter: PeopleDiapoDataProvider
        private set

    fun build(): PeopleDiapoPresenterBuilder {
        // The app component keeps its args and the app's sources as public fields.
        val impl = component as DaggerAppComponent.PeopleDiapoSubcomponentImpl
        val args = impl.args
        val app = AppComponentProvider.get(args.view.context) as DaggerAppComponent
        val viewModelProvider = PeopleDiapoViewModel_Factory(
            impl.peopleDiapoIdProvider,
            { app.peopleRepositoryProvider.get() },
            { app.newsRepositoryProvider.get() },
            app.dispatcherProvider
        )
        presenter = tv.zenbetix.people.ui.people.diapo.PeopleDiapoDataController(
            args.screen,
            args.savedState,
            ViewModelFactory(Collections.singletonMap(PeopleDiapoViewModel::class.java, viewModelProvider)),
            args.start,
            view!!
        )
        return this
    }
}
