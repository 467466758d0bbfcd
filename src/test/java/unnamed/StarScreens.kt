package unnamed

import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.sqldelight.db.SqlDriver
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.zenbetix.people.PeopleApplication
import tv.zenbetix.people.ui.people.PeopleDetailDataController
import tv.zenbetix.people.ui.people.associated.AssociatedPeopleDataController
import tv.zenbetix.people.ui.people.biography.PeopleBiographyDataController
import tv.zenbetix.people.ui.people.search.SearchPeopleDataController
import tv.zenbetix.people.ui.mystar.MyStarsDataController
import tv.zenbetix.people.ui.mystar.favorites.FollowedStarsDataController
import tv.zenbetix.people.ui.mystar.suggested.SuggestedStarsDataController
import tv.zenbetix.people.ui.people.news.PeopleNewsListDataController
import tv.zenbetix.people.ui.tag.NewsOfTagListDataController
import java.lang.reflect.Proxy
import javax.inject.Provider

/**
 * The app component's star and tag screens, each built as DaggerAppComponent's Impl builds it, on
 * a cache and the stub server, until DaggerAppComponent itself compiles.
 */
class StarScreens {
    val driver: SqlDriver
    val loader: LoaderController
    val people: PeopleRepositoryImpl

    init {
        val app = RuntimeEnvironment.getApplication()
        driver = StorageHolder().openDriver(app, null)
        val db = StorageHolder.openDatabase(driver)
        val schedulers = AppSchedulers()
        people = PeopleRepositoryImpl(db, schedulers)
        val media = VideoRepositoryImpl(db, schedulers)
        loader = LoaderController(app, AppApis(app, OkHttpClient.Builder().build()),
            NewsRepositoryImpl(db, schedulers, media, people), people,
            { media }, { StoryRepositoryImpl(db, schedulers) }, schedulers)
        val tracking = Tracking(FirebaseAnalytics.getInstance(app))
        val component = Proxy.newProxyInstance(
            AppComponent::class.java.classLoader, arrayOf(AppComponent::class.java)) { _, method, _ ->
            when (method.name) {
                "tracking" -> dagger.Lazy { tracking }
                "peopleNewsBuilder" -> Builder { args: PeopleNewsArgs ->
                    object : PeopleNewsSubcomponent {
                        override fun getController() = PeopleNewsListDataController(args.screen, args.listener as PeopleNewsView,
                            ViewModelFactory(mapOf(PeopleNewsViewModel::class.java to Provider {
                                PeopleNewsViewModel(args.tabIndex, args.peopleId, loader, loader.database(), loader.schedulers) })),
                            RemoteConfig())
                    }
                }
                "newsOfTagBuilder" -> Builder { args: NewsOfTagArgs ->
                    object : NewsOfTagSubcomponent {
                        override fun getController() = NewsOfTagListDataController(args.screen,
                            ViewModelFactory(mapOf(TagViewModel::class.java to Provider {
                                TagViewModel(args.tag!!, loader.database(), loader, loader.schedulers) })),
                            args.tag!!, args.listener as TagListView, RemoteConfig())
                    }
                }
                "peopleDetailBuilder" -> Builder { args: PeopleDetailArgs ->
                    object : PeopleDetailSubcomponent {
                        override fun getController() = PeopleDetailDataController(args.screen, args.listener as ChannelReceiver,
                            ViewModelFactory(mapOf(PeopleViewModel::class.java to Provider {
                                PeopleViewModel(app, args.uri, loader, people, tracking, schedulers) })))
                    }
                }
                "peopleBiographyBuilder" -> Builder { args: PeopleBiographyArgs ->
                    object : PeopleBiographySubcomponent {
                        override fun getController() = PeopleBiographyDataController(args.screen, people, schedulers,
                            args.listener as PeopleBiographyListener, args.peopleId)
                    }
                }
                "associatedPeopleBuilder" -> Builder { args: AssociatedPeopleArgs ->
                    object : AssociatedPeopleSubcomponent {
                        override fun getController() = AssociatedPeopleDataController(args.screen,
                            args.listener as AssociatedPeopleListener, args.peopleId, people, schedulers)
                    }
                }
                "searchPeopleBuilder" -> Builder { args: SearchPeopleArgs ->
                    object : SearchPeopleSubcomponent {
                        override fun getController() = SearchPeopleDataController(args.screen, args.listener as SearchPeopleView,
                            ViewModelFactory(mapOf(PeopleSearchFeature::class.java to Provider {
                                PeopleSearchFeature(people, loader, schedulers) })), schedulers)
                    }
                }
                "myStarsBuilder" -> Builder { args: MyStarsArgs ->
                    object : MyStarsSubcomponent {
                        override fun getController() = MyStarsDataController(args.screen, stars(), args.listener as MyStarsListener)
                    }
                }
                "followedStarsBuilder" -> Builder { args: FollowedStarsArgs ->
                    object : FollowedStarsSubcomponent {
                        override fun getController() = FollowedStarsDataController(args.screen, args.listener as StarsListener, stars())
                    }
                }
                "suggestedStarsBuilder" -> Builder { args: SuggestedStarsArgs ->
                    object : SuggestedStarsSubcomponent {
                        override fun getController() = SuggestedStarsDataController(args.screen, stars(), args.listener as StarsListener)
                    }
                }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as AppComponent
        PeopleApplication::class.java.getDeclaredField("appComponent").apply { isAccessible = true }.set(app, component)
    }

    @Suppress("UNCHECKED_CAST")
    private class Builder<A : DataContext>(val make: (A) -> Any) :
        PeopleNewsSubcomponent.Builder, NewsOfTagSubcomponent.Builder, PeopleDetailSubcomponent.Builder,
        PeopleBiographySubcomponent.Builder, AssociatedPeopleSubcomponent.Builder, SearchPeopleSubcomponent.Builder,
        MyStarsSubcomponent.Builder, FollowedStarsSubcomponent.Builder, SuggestedStarsSubcomponent.Builder {
        private lateinit var args: DataContext
        override fun setDataArgs(args: DataContext): DataComponentBuilder = apply { this.args = args }
        override fun build(): Any = make(args as A)
    }

    private fun stars() = ViewModelFactory(mapOf(StarsViewModel::class.java to Provider {
        StarsViewModel(people, loader.schedulers, loader) }))

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
