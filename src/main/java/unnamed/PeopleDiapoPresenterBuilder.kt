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
        // The generated component keeps its args and the app's sources as public fields.
        val args = component.generatedField<PeopleDiapoArgs>("args")
        val app = AppComponentProvider.get(args.view.context)
        val people = app.generatedField<Provider<out PeopleDataSource>>("peopleRepositoryProvider")
        val news = app.generatedField<Provider<out NewsRepository>>("newsRepositoryProvider")
        val viewModelProvider = PeopleDiapoViewModel_Factory(
            component.generatedField("peopleDiapoIdProvider"),
            { people.get() },
            { news.get() },
            app.generatedField("dispatcherProvider")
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
