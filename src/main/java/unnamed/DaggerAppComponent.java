/*
 * Builds and holds the app's dependency graph with Dagger. The constructor turns the module
 * objects and constant parameters into a chain of providers and stores them in public fields, each
 * created after the providers it takes. Providers for scoped types are wrapped so that every
 * caller shares one instance for the life of this component. Injection methods fill fields of
 * config and service objects, mostly with lazy handles. Each screen subcomponent is an inner class
 * whose builder takes an args object and checks that it is set; the subcomponent then combines
 * those args with the parent's shared providers to build view holders and data controllers.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.sqldelight.db.SqlDriver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import kotlin.text.StringsKt;

import dagger.Lazy;
import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import tv.zenbetix.people.config.AppPMCConfig;
import tv.zenbetix.people.config.YouPubPeopleConfig;
import tv.zenbetix.people.data.dao.Menu;
import tv.zenbetix.people.data.job.UpdateSaveStateWork;
import tv.zenbetix.people.data.service.AppService;
import tv.zenbetix.people.ui.account.LoginViewScreenViewHolder;
import tv.zenbetix.people.ui.flexible.list.FlexibleNewsListScreen;
import tv.zenbetix.people.ui.flexible.paging.FlexibleNewsPagerPresenter;
import tv.zenbetix.people.ui.home.HomeDataController;
import tv.zenbetix.people.ui.mystar.MyStarsDataController;
import tv.zenbetix.people.ui.mystar.favorites.FollowedStarsDataController;
import tv.zenbetix.people.ui.mystar.news.MyStarNewsScreen;
import tv.zenbetix.people.ui.mystar.suggested.SuggestedStarsDataController;
import tv.zenbetix.people.ui.news.detail.NewsBottomSheet;
import tv.zenbetix.people.ui.news.detail.NewsDetailDataController;
import tv.zenbetix.people.ui.news.detail.NewsDetailScreenViewHolder;
import tv.zenbetix.people.ui.news.detail.ReloadableNewsBottomSheet;
import tv.zenbetix.people.ui.news.pager.NewsDetailPagerDataController;
import tv.zenbetix.people.ui.news.search.SearchNewsViewHolder;
import tv.zenbetix.people.ui.people.PeopleDetailDataController;
import tv.zenbetix.people.ui.people.associated.AssociatedPeopleDataController;
import tv.zenbetix.people.ui.people.biography.PeopleBiographyDataController;
import tv.zenbetix.people.ui.people.diapo.PeopleDiapoScreenViewHolder;
import tv.zenbetix.people.ui.people.news.PeopleNewsListDataController;
import tv.zenbetix.people.ui.people.search.SearchPeopleDataController;
import tv.zenbetix.people.ui.settings.SettingsScreenViewHolder;
import tv.zenbetix.people.ui.slideshow.SlideshowScreen;
import tv.zenbetix.people.ui.splash.SplashDataController;
import tv.zenbetix.people.ui.story.detail.StoryScreen;
import tv.zenbetix.people.ui.tag.NewsOfTagListDataController;
import tv.zenbetix.people.ui.video.VideoDataController;
import tv.zenbetix.people.ui.video.VideoWebContentDataController;

/**
 * One instance holds one graph. Scoped objects are cached inside this instance's wrappers, so two
 * DaggerAppComponent instances do not share them. Every inner subcomponent reads the providers of
 * the instance that created it.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Comes from AppModule and is not wrapped here. The analytics initializer and the login data
   * controller read it through this field.
   */
  public Provider<Application> applicationProvider;

  /**
   * Source of the Context for most factories below. It is not wrapped, so this component does not
   * cache what it returns.
   */
  public Provider<Context> contextProvider;

  /**
   * Holds the component's single cached TrackingConfig. Prefs_Factory, the analytics initializer,
   * and the video and news-detail controllers and holders all receive this same wrapped provider.
   */
  public Provider<TrackingConfig> schedulerProvider;

  /**
   * Cached Tracker built from the Context and the shared TrackingConfig, passed to the analytics
   * initializer.
   */
  public Provider<com.google.android.gms.analytics.Tracker> prefsProvider;

  /**
   * Not wrapped, so this component does not cache LocalStorage. SessionRepository and
   * LocalStorageManager each take the provider itself, not a shared instance.
   */
  public Provider<LocalStorage> localStorageProvider;

  /**
   * Cached NetworkStatus. SessionRepository and the login data controller both get this same
   * provider.
   */
  public Provider<NetworkStatus> networkStatusProvider;

  /**
   * Cached SessionRepository. It is also handed out where a SessionSource is wanted, as in the
   * settings screen. Java generics are invariant, so passing it where a provider of another
   * declared type is expected needs the raw Provider casts below.
   */
  public Provider<SessionRepository> repositoryProvider;

  /**
   * Wraps the debug flag given to the constructor. The same provider feeds AppConfig, the
   * WorkManager configuration, the HTTP client, the advert provider and NetworkState.
   */
  public Provider<Boolean> debugProvider;

  /**
   * Cached AppConfig. Getters that need a RemoteConfig call get() on this provider, so they all
   * receive this one instance.
   */
  public Provider<AppConfig> appConfigProvider;

  /**
   * Not wrapped. Within this class only the analytics initializer reads it, and that initializer
   * is cached, so this path asks it for a value at most once.
   */
  public Provider<AnalyticsProvider> mutableLiveServerProvider;

  /**
   * Cached Analytics produced by GanInitializerProvider; Tracking is its reader.
   */
  public Provider<Analytics> analyticsProvider;

  public Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  /**
   * Cached Tracking that combines analytics, session state and Firebase analytics. Many screen
   * holders and the splash and people view models take it.
   */
  public Provider<Tracking> userProvider;

  /**
   * Cached SharedPreferences given to both AppPreferences and AdvertPreferences, so both work on
   * the same preferences object.
   */
  public Provider<SharedPreferences> sharedPrefsProvider;

  /**
   * Wraps the version code given to the constructor. Only AppPreferences_Factory reads it.
   */
  public Provider<Integer> versionProvider;

  public Provider<AppPreferences> appPreferencesProvider;

  /**
   * Not wrapped. In this class only AppDatabase_Factory takes it, and that result is cached, so
   * this path requests a driver once per component.
   */
  public Provider<SqlDriver> databaseProvider;

  /**
   * Cached NewsDatabase. The people, video, news, article and media data sources all read this one
   * database.
   */
  public Provider<NewsDatabase> cacheProvider;

  /**
   * Cached AppSchedulers, passed to repositories, view-model factories and controllers so they all
   * share one scheduler set.
   */
  public Provider<AppSchedulers> dispatcherProvider;

  public Provider<PeopleRepositoryImpl> peopleRepositoryProvider;

  public Provider<String> baseUrlProvider;

  /**
   * Cached LocalStorageManager, built over the uncached LocalStorage provider. Both the worker
   * factory and the app service read it.
   */
  public Provider<LocalStorageManager> localStorageManagerProvider;

  /**
   * Factory for UpdateSaveStateWork, the one worker type put into the worker map. It is not cached
   * here.
   */
  public Provider<UpdateSaveStateWork.Factory> updateSaveStateWorkFactoryProvider;

  /**
   * Map from worker class to the provider of its child factory. It is built with one entry, for
   * UpdateSaveStateWork.
   */
  public Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider;

  public Provider<AppWorkerFactory> workerFactoryProvider;

  /**
   * Not cached: each get asks the data module for a WorkManager Configuration built from the debug
   * flag and the worker factory.
   */
  public Provider<Configuration> workConfigurationProvider;

  /**
   * Not cached here. The shared copy is the cached connection below, which is built from this
   * provider.
   */
  public Provider<OkHttpClient> clientProvider;

  /**
   * Cached OkHttpClient built once by CacheModule from the client provider. AppConfig injection,
   * GlobalState and AppApis all use it.
   */
  public Provider<OkHttpClient> connectionProvider;

  public Provider<String> apiKeyProvider;

  public Provider<NetworkInterceptor> networkInterceptorProvider;

  /**
   * Cached with SingleCheck rather than DoubleCheck, so the first value is reused without a lock.
   * Two threads racing on the first get may each build one.
   */
  public Provider<Call.Factory> callFactoryProvider;

  /**
   * Cached API object built from the Context, the API key, the shared connection and the call
   * factory.
   */
  public Provider<AppApis> appApisProvider;

  public Provider<VideoRepositoryImpl> videoRepositoryProvider;

  public Provider<NewsRepositoryImpl> newsRepositoryProvider;

  public Provider<ArticleDataSource> articleDataSourceProvider;

  /**
   * Cached GlobalState built from the connection and AppConfig; only the home controller reads it.
   */
  public Provider<GlobalState> globalStateProvider;

  /**
   * Wraps the AdvertConfig given to the constructor. Only AdvertProvider_Factory reads it.
   */
  public Provider<AdvertConfig> localeProvider;

  public Provider<AdvertPreferences> advertPreferencesProvider;

  /**
   * Cached AdvertProvider shared by the splash view model and the slideshow, video, news-detail,
   * news pager, story and home screens.
   */
  public Provider<AdvertProvider> advertProvider;

  /**
   * Cached MediaRepository, built after NewsRepository because it takes that provider.
   */
  public Provider<MediaRepository> mediaRepositoryProvider;

  /**
   * Cached LoaderController that combines the APIs, the repositories and the schedulers. Many
   * view-model factories in the subcomponents take it.
   */
  public Provider<LoaderController> loaderControllerProvider;

  /**
   * Cached FirebaseDatabase built from the debug flag. It is read only by LiveViewModel_Factory in
   * the news-detail data subcomponent.
   */
  public Provider<FirebaseDatabase> networkStateProvider;

  /**
   * Each factory captures the provider fields it is given at the moment it is constructed. A
   * provider must therefore be assigned before any line that passes it on; moving a line above its
   * dependency would hand the factory a null field. A null debug flag, version code, base URL, API
   * key or locale throws NullPointerException at its own step, so no component is returned.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public DaggerAppComponent(
      AppModule appModuleParam,
      CacheModule cacheModuleParam,
      DataModule dataModuleParam,
      Integer versionCodeParam,
      String baseUrlParam,
      Boolean debugParam,
      String clientKeyParam,
      String apiKeyParam,
      AdvertConfig localeParam) {

    this.applicationProvider = new AppModule_ApplicationFactory(appModuleParam);
    this.contextProvider = new AppModule_ContextFactory(appModuleParam);

    // Scoped bindings are wrapped in a DoubleCheck unless they already are one.
    Provider scheduler = Scheduler_Factory.InstanceHolder.INSTANCE;
    // DoubleCheck.provider caches the first value behind a lock. The instanceof test only avoids
    // wrapping a provider that already caches.
    if (!(scheduler instanceof DoubleCheck)) {
      scheduler = DoubleCheck.provider(scheduler);
    }
    this.schedulerProvider = scheduler;

    // Takes the wrapped scheduler, not the raw factory, so the Tracker and later readers share one
    // TrackingConfig.
    Provider prefs = new Prefs_Factory(contextProvider, scheduler);
    if (!(prefs instanceof DoubleCheck)) {
      prefs = DoubleCheck.provider(prefs);
    }
    this.prefsProvider = prefs;

    // Left unwrapped, so this component builds no shared LocalStorage.
    this.localStorageProvider = new LocalStorage_Factory(contextProvider);

    Provider networkStatus = new NetworkStatus_Factory(contextProvider);
    if (!(networkStatus instanceof DoubleCheck)) {
      networkStatus = DoubleCheck.provider(networkStatus);
    }
    this.networkStatusProvider = networkStatus;

    // Built after networkStatus so it can take the cached provider. Tracking, the worker factory,
    // the login controller and home then share this SessionRepository.
    Provider repository = new SessionRepository_Factory(contextProvider, localStorageProvider, networkStatus);
    if (!(repository instanceof DoubleCheck)) {
      repository = DoubleCheck.provider(repository);
    }
    this.repositoryProvider = repository;

    // The debug flag must be non-null. If it is null, construction stops here, after the providers
    // above have already been created.
    Objects.requireNonNull(debugParam, "instance cannot be null");
    // InstanceFactory hands back the same Boolean on every get, so no caching wrapper is needed.
    Factory debugFactory = InstanceFactory.create(debugParam);
    this.debugProvider = debugFactory;

    // AppConfig depends only on the debug flag, so it can be built as soon as that flag is bound.
    Provider appConfig = new AppConfig_Factory(debugFactory);
    if (!(appConfig instanceof DoubleCheck)) {
      appConfig = DoubleCheck.provider(appConfig);
    }
    this.appConfigProvider = appConfig;

    MutableLiveServer_Factory mutableLiveServerFactory =
        new MutableLiveServer_Factory(contextProvider, (Provider) repositoryProvider, appConfig);
    this.mutableLiveServerProvider = mutableLiveServerFactory;

    // Receives the unwrapped live-server factory together with the cached application, Tracker and
    // TrackingConfig providers. Because this provider is itself cached, the live-server factory is
    // asked only when Analytics is first built.
    Provider analytics =
        new GanInitializerProvider(applicationProvider, prefsProvider, mutableLiveServerFactory, schedulerProvider);
    if (!(analytics instanceof DoubleCheck)) {
      analytics = DoubleCheck.provider(analytics);
    }
    this.analyticsProvider = analytics;

    // FirebaseAnalytics is left unwrapped; Tracking, which is cached, consumes it.
    FirebaseAnalytics_Factory firebaseAnalyticsFactory = new FirebaseAnalytics_Factory(contextProvider);
    this.firebaseAnalyticsProvider = firebaseAnalyticsFactory;

    // Tracking needs the cached analytics, the session repository and the Firebase analytics
    // factory, so all three are bound before this point.
    Provider user = new Tracking_Factory(analytics, (Provider) repositoryProvider, firebaseAnalyticsFactory);
    if (!(user instanceof DoubleCheck)) {
      user = DoubleCheck.provider(user);
    }
    this.userProvider = user;

    // Cached so that AppPreferences and AdvertPreferences receive one SharedPreferences instance.
    Provider sharedPrefs = new SharedPreferences_Factory(contextProvider);
    if (!(sharedPrefs instanceof DoubleCheck)) {
      sharedPrefs = DoubleCheck.provider(sharedPrefs);
    }
    this.sharedPrefsProvider = sharedPrefs;

    Objects.requireNonNull(versionCodeParam, "instance cannot be null");
    // InstanceFactory keeps the version code as a fixed value for AppPreferences.
    Factory versionFactory = InstanceFactory.create(versionCodeParam);
    this.versionProvider = versionFactory;

    // AppPreferences needs the shared SharedPreferences and the version code. Both are bound
    // earlier because the factory captures those provider fields here.
    Provider appPreferences = new AppPreferences_Factory(contextProvider, sharedPrefsProvider, versionFactory);
    if (!(appPreferences instanceof DoubleCheck)) {
      appPreferences = DoubleCheck.provider(appPreferences);
    }
    this.appPreferencesProvider = appPreferences;

    // The database connection factory combines the Context with a shared holder singleton and is
    // not cached itself.
    StorageConnection_Factory databaseFactory =
        new StorageConnection_Factory(contextProvider, StorageHolder_Factory.InstanceHolder.INSTANCE);
    this.databaseProvider = databaseFactory;

    // Caching here means one NewsDatabase per component, however many repositories read it.
    Provider cache = new AppDatabase_Factory(databaseFactory);
    if (!(cache instanceof DoubleCheck)) {
      cache = DoubleCheck.provider(cache);
    }
    this.cacheProvider = cache;

    // AppSchedulers comes from a shared singleton factory; wrapping it gives this component one
    // cached instance.
    Provider dispatcher = AppSchedulers_Factory.InstanceHolder.INSTANCE;
    if (!(dispatcher instanceof DoubleCheck)) {
      dispatcher = DoubleCheck.provider(dispatcher);
    }
    this.dispatcherProvider = dispatcher;

    // PeopleRepositoryImpl takes the cached database and the schedulers, which are both bound just
    // above.
    Provider peopleRepository = new PeopleRepositoryImpl_Factory(cacheProvider, dispatcher);
    if (!(peopleRepository instanceof DoubleCheck)) {
      peopleRepository = DoubleCheck.provider(peopleRepository);
    }
    this.peopleRepositoryProvider = peopleRepository;

    // A null base URL throws here. The URL is later given to the worker factory.
    Objects.requireNonNull(baseUrlParam, "instance cannot be null");
    this.baseUrlProvider = InstanceFactory.create(baseUrlParam);

    // Wraps LocalStorageManager so the worker factory and the app service share one manager.
    Provider localStorageManager = new LocalStorageManager_Factory(localStorageProvider);
    if (!(localStorageManager instanceof DoubleCheck)) {
      localStorageManager = DoubleCheck.provider(localStorageManager);
    }
    this.localStorageManagerProvider = localStorageManager;

    // Builds the UpdateSaveStateWork factory from the session, the people repository, the base URL
    // and the storage manager. The raw casts bridge provider types that the factory declares
    // differently.
    this.updateSaveStateWorkFactoryProvider =
        new UpdateSaveStateWorkFactory_Factory(
            (Provider) repositoryProvider, (Provider) peopleRepositoryProvider, baseUrlProvider, localStorageManager);

    // Sized for one entry. Keying by worker class lets readers of the map find a factory provider
    // from the class of a requested worker.
    MapProviderFactory.Builder workerFactories = MapProviderFactory.builder(1);
    Provider<UpdateSaveStateWork.Factory> updateSaveStateWorkFactory = updateSaveStateWorkFactoryProvider;
    // Rejects a null provider before it goes into the map.
    Objects.requireNonNull(updateSaveStateWorkFactory, "provider");
    workerFactories.put(UpdateSaveStateWork.class, updateSaveStateWorkFactory);
    MapProviderFactory workerFactoriesFactory = workerFactories.build();
    this.workerFactoriesProvider = workerFactoriesFactory;

    AppWorkerFactory_Factory workerFactoryFactory = new AppWorkerFactory_Factory(workerFactoriesFactory);
    this.workerFactoryProvider = workerFactoryFactory;
    // The WorkManager configuration reads the debug flag bound earlier, plus the worker factory
    // just built.
    this.workConfigurationProvider =
        new DataModule_WorkConfigurationFactory(dataModuleParam, debugProvider, workerFactoryFactory);

    // The HTTP client depends only on the debug flag and is not cached here.
    Client_Factory clientFactory = new Client_Factory(debugProvider);
    this.clientProvider = clientFactory;

    // The cached connection is built once from the client, so all its users share one
    // OkHttpClient.
    Provider connection = new CacheModule_ConnectionFactory(cacheModuleParam, (Provider) clientFactory);
    if (!(connection instanceof DoubleCheck)) {
      connection = DoubleCheck.provider(connection);
    }
    this.connectionProvider = connection;

    // A null API key throws here; only AppApis reads this provider.
    Objects.requireNonNull(apiKeyParam, "instance cannot be null");
    this.apiKeyProvider = InstanceFactory.create(apiKeyParam);

    // The network interceptor is not cached; only the call factory takes it.
    CacheModule_NetworkInterceptorFactory networkInterceptorFactory =
        new CacheModule_NetworkInterceptorFactory(cacheModuleParam);
    this.networkInterceptorProvider = networkInterceptorFactory;

    // Neither guard is true for a fresh factory, so SingleCheck is applied. The guards only skip
    // wrapping a provider that already caches in either way.
    Provider callFactory = new DataModule_CallFactoryFactory(dataModuleParam, networkInterceptorFactory);
    if (!(callFactory instanceof SingleCheck) && !(callFactory instanceof DoubleCheck)) {
      callFactory = SingleCheck.provider(callFactory);
    }
    this.callFactoryProvider = callFactory;

    // AppApis needs the Context, API key, connection and call factory, all bound above.
    Provider appApis =
        new DataModule_AppApisFactory(
            dataModuleParam, contextProvider, apiKeyProvider, connectionProvider, callFactory);
    if (!(appApis instanceof DoubleCheck)) {
      appApis = DoubleCheck.provider(appApis);
    }
    this.appApisProvider = appApis;

    // VideoRepositoryImpl reads the shared database and schedulers.
    Provider videoRepository = new VideoRepositoryImpl_Factory(cacheProvider, dispatcherProvider);
    if (!(videoRepository instanceof DoubleCheck)) {
      videoRepository = DoubleCheck.provider(videoRepository);
    }
    this.videoRepositoryProvider = videoRepository;

    // NewsRepositoryImpl takes the video and people repositories, so both must be bound first. The
    // people repository is passed with a raw cast.
    Provider newsRepository =
        new NewsRepositoryImpl_Factory(
            cacheProvider, dispatcherProvider, videoRepository, (Provider) peopleRepositoryProvider);
    if (!(newsRepository instanceof DoubleCheck)) {
      newsRepository = DoubleCheck.provider(newsRepository);
    }
    this.newsRepositoryProvider = newsRepository;

    // ArticleDataSource shares the database and schedulers with the repositories.
    Provider articleDataSource = new ArticleDataSource_Factory(cacheProvider, dispatcherProvider);
    if (!(articleDataSource instanceof DoubleCheck)) {
      articleDataSource = DoubleCheck.provider(articleDataSource);
    }
    this.articleDataSourceProvider = articleDataSource;

    // GlobalState takes the cached connection and AppConfig, so it must come after both.
    Provider globalState = new GlobalState_Factory(connectionProvider, (Provider) appConfigProvider);
    if (!(globalState instanceof DoubleCheck)) {
      globalState = DoubleCheck.provider(globalState);
    }
    this.globalStateProvider = globalState;

    // A null locale throws here, before the advert providers are built.
    Objects.requireNonNull(localeParam, "instance cannot be null");
    this.localeProvider = InstanceFactory.create(localeParam);

    // AdvertPreferences reads the same SharedPreferences as AppPreferences.
    Provider advertPreferences = new AdvertPreferences_Factory(sharedPrefsProvider);
    if (!(advertPreferences instanceof DoubleCheck)) {
      advertPreferences = DoubleCheck.provider(advertPreferences);
    }
    this.advertPreferencesProvider = advertPreferences;

    // AdvertProvider combines the Context, the debug flag, the locale, AppConfig and
    // AdvertPreferences; these are all bound earlier.
    Provider advert =
        new AdvertProvider_Factory(
            contextProvider, debugProvider, localeProvider, (Provider) appConfigProvider, advertPreferences);
    if (!(advert instanceof DoubleCheck)) {
      advert = DoubleCheck.provider(advert);
    }
    this.advertProvider = advert;

    // MediaRepository takes the news repository, so it is built after it.
    Provider mediaRepository =
        new MediaRepository_Factory(cacheProvider, dispatcherProvider, (Provider) newsRepositoryProvider);
    if (!(mediaRepository instanceof DoubleCheck)) {
      mediaRepository = DoubleCheck.provider(mediaRepository);
    }
    this.mediaRepositoryProvider = mediaRepository;

    // LoaderController takes the API object, three repositories, the media repository and the
    // schedulers. It is bound near the end because it needs all of them.
    Provider loaderController =
        new LoaderController_Factory(
            contextProvider,
            appApisProvider,
            (Provider) newsRepositoryProvider,
            (Provider) peopleRepositoryProvider,
            (Provider) videoRepositoryProvider,
            mediaRepository,
            dispatcherProvider);
    if (!(loaderController instanceof DoubleCheck)) {
      loaderController = DoubleCheck.provider(loaderController);
    }
    this.loaderControllerProvider = loaderController;

    // NetworkState depends only on the debug flag and is cached.
    Provider networkState = new NetworkState_Factory(debugProvider);
    if (!(networkState instanceof DoubleCheck)) {
      networkState = DoubleCheck.provider(networkState);
    }
    this.networkStateProvider = networkState;
  }

  /**
   * Each call returns a new builder with no args. The caller sets the data args and calls build,
   * which throws IllegalStateException while they are missing.
   */
  @Override
  public PeopleDetailSubcomponent.Builder peopleDetailBuilder() {
    return new PeopleDetailSubcomponentBuilder();
  }

  @Override
  public PeopleDiapoSubcomponent.Builder peopleDiapoBuilder() {
    return new PeopleDiapoSubcomponentBuilder();
  }

  @Override
  public SplashSubcomponent.Builder splashBuilder() {
    return new SplashSubcomponentBuilder();
  }

  @Override
  public NewsDetailDataSubcomponent.Builder newsDetailDataBuilder() {
    return new NewsDetailDataSubcomponentBuilder();
  }

  /**
   * Login takes screen args through setArgs rather than data args; see
   * LoginViewSubcomponentBuilder.
   */
  @Override
  public LoginViewSubcomponent.Builder loginViewBuilder() {
    return new LoginViewSubcomponentBuilder();
  }

  /**
   * remoteConfig is filled eagerly, so this call builds AppConfig now if it is not cached yet. The
   * connection is behind a Lazy, so the HTTP client is built only when it is first read.
   */
  @Override
  public void injectAppPMCConfig(AppPMCConfig appPMCConfig) {
    appPMCConfig.remoteConfig = appConfigProvider.get();
    appPMCConfig.connection = DoubleCheck.lazy(connectionProvider);
  }

  @Override
  public SlideshowSubcomponent.Builder slideshowBuilder() {
    return new SlideshowSubcomponentBuilder();
  }

  @Override
  public MyStarsSubcomponent.Builder myStarsBuilder() {
    return new MyStarsSubcomponentBuilder();
  }

  @Override
  public NewsLinkSubcomponent.Builder newsLinkBuilder() {
    return new NewsLinkSubcomponentBuilder();
  }

  @Override
  public FlexibleNewsListSubcomponent.Builder flexibleNewsListBuilder() {
    return new FlexibleNewsListSubcomponentBuilder();
  }

  @Override
  public VideoWebContentSubcomponent.Builder videoWebContentBuilder() {
    return new VideoWebContentSubcomponentBuilder();
  }

  @Override
  public NewsDetailPagerSubcomponent.Builder newsDetailPagerBuilder() {
    return new NewsDetailPagerSubcomponentBuilder();
  }

  @Override
  public PeopleBiographySubcomponent.Builder peopleBiographyBuilder() {
    return new PeopleBiographySubcomponentBuilder();
  }

  /**
   * Every field gets a Lazy, so injecting the service builds none of these objects; each is built
   * or taken from the cache on its first get. All nine providers used here are cached, so the
   * service sees the same instances as the screens.
   */
  @Override
  public void injectAppService(AppService appService) {
    appService.localStorageManager = DoubleCheck.lazy(localStorageManagerProvider);
    appService.appApis = DoubleCheck.lazy(appApisProvider);
    appService.newsRepository = DoubleCheck.lazy(newsRepositoryProvider);
    appService.articleDataSource = DoubleCheck.lazy(articleDataSourceProvider);
    appService.peopleRepository = DoubleCheck.lazy(peopleRepositoryProvider);
    appService.sessionRepository = DoubleCheck.lazy(repositoryProvider);
    appService.appPreferences = DoubleCheck.lazy(appPreferencesProvider);
    appService.appSchedulers = DoubleCheck.lazy(dispatcherProvider);
    appService.appConfig = DoubleCheck.lazy(appConfigProvider);
  }

  @Override
  public StorySubcomponent.Builder storyBuilder() {
    return new StorySubcomponentBuilder();
  }

  @Override
  public SearchNewsSubcomponent.Builder searchNewsBuilder() {
    return new SearchNewsSubcomponentBuilder();
  }

  @Override
  public SuggestedStarsSubcomponent.Builder suggestedStarsBuilder() {
    return new SuggestedStarsSubcomponentBuilder();
  }

  /**
   * Takes no builder or args and returns a new auxiliary subcomponent on each call.
   */
  @Override
  public AuxiliarySubcomponent auxiliarySubcomponent() {
    return new AuxiliarySubcomponentImpl();
  }

  /**
   * Returns a new Lazy on each call, but over the cached provider, so every Lazy resolves to the
   * same AppPreferences.
   */
  @Override
  public Lazy<AppPreferences> appPreferences() {
    return DoubleCheck.lazy(appPreferencesProvider);
  }

  /**
   * Same pattern as appPreferences: every Lazy resolves to the one cached Tracking.
   */
  @Override
  public Lazy<Tracking> tracking() {
    return DoubleCheck.lazy(userProvider);
  }

  @Override
  public PeopleNewsSubcomponent.Builder peopleNewsBuilder() {
    return new PeopleNewsSubcomponentBuilder();
  }

  @Override
  public AssociatedPeopleSubcomponent.Builder associatedPeopleBuilder() {
    return new AssociatedPeopleSubcomponentBuilder();
  }

  @Override
  public HomeSubcomponent.Builder homeBuilder() {
    return new HomeSubcomponentBuilder();
  }

  @Override
  public NewsDetailSubcomponent.Builder newsDetailBuilder() {
    return new NewsDetailSubcomponentBuilder();
  }

  @Override
  public SettingsSubcomponent.Builder settingsBuilder() {
    return new SettingsSubcomponentBuilder();
  }

  @Override
  public NewsOfTagSubcomponent.Builder newsOfTagBuilder() {
    return new NewsOfTagSubcomponentBuilder();
  }

  @Override
  public SearchPeopleSubcomponent.Builder searchPeopleBuilder() {
    return new SearchPeopleSubcomponentBuilder();
  }

  @Override
  public VideoSubcomponent.Builder videoBuilder() {
    return new VideoSubcomponentBuilder();
  }

  @Override
  public FollowedStarsSubcomponent.Builder followedStarsBuilder() {
    return new FollowedStarsSubcomponentBuilder();
  }

  @Override
  public FlexibleNewsPagerSubcomponent.Builder flexibleNewsPagerBuilder() {
    return new FlexibleNewsPagerSubcomponentBuilder();
  }

  /**
   * Unlike injectAppPMCConfig, both fields are lazy here, so injecting builds neither AppConfig
   * nor the connection.
   */
  @Override
  public void injectYouPubPeopleConfig(YouPubPeopleConfig youPubPeopleConfig) {
    youPubPeopleConfig.appConfig = DoubleCheck.lazy(appConfigProvider);
    youPubPeopleConfig.connection = DoubleCheck.lazy(connectionProvider);
  }

  @Override
  public MyStarNewsSubcomponent.Builder myStarNewsBuilder() {
    return new MyStarNewsSubcomponentBuilder();
  }

  public final class AuxiliarySubcomponentImpl implements AuxiliarySubcomponent {
    public AuxiliaryModule module;

    public AuxiliarySubcomponentImpl() {}
  }

  /**
   * A screen subcomponent whose args are a plain ScreenContext, so no cast or extra args fields
   * are involved.
   */
  public final class SearchNewsSubcomponentImpl implements SearchNewsSubcomponent {
    public final ScreenContext args;

    public SearchNewsSubcomponentImpl(ScreenContext argsParam) {
      this.args = argsParam;
    }

    @Override
    public SearchNewsPresenterComponent getPresenterComponent() {
      return new SearchNewsPresenterComponentImpl();
    }

    /**
     * Passes this subcomponent itself to the view holder, along with the shared Tracking. Each
     * call builds a new holder.
     */
    @Override
    public SearchNewsViewHolder getScreen() {
      return new SearchNewsViewHolder(
        ScreenModule.provideView(args),
        args.savedState,
        ScreenModule.provideScreenHost(args),
        this,
        userProvider.get());
    }

    public final class SearchNewsPresenterComponentImpl implements SearchNewsPresenterComponent {
      public SearchNewsPresenterModule module;

      public SearchNewsPresenterComponentImpl() {}
    }
  }

  /**
   * args is set through its public field. build throws IllegalStateException while it is null.
   */
  public final class SearchNewsSubcomponentBuilder implements SearchNewsSubcomponent.Builder {
    public ScreenContext args;

    public SearchNewsSubcomponentBuilder() {}

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, ScreenContext.class);
      return new SearchNewsSubcomponentImpl(args);
    }
  }

  public final class LoginViewSubcomponentImpl implements LoginViewSubcomponent {
    public final LoginViewArgs args;

    public LoginViewSubcomponentImpl(LoginViewArgs argsParam) {
      this.args = argsParam;
    }

    /**
     * Reads the screen host straight from the context and throws NullPointerException when it is
     * null. The router is passed as it is in args.
     */
    @Override
    public LoginViewScreenViewHolder getScreen() {
      View view = ScreenModule.provideView(args);
      ScreenContext screenContext = args;
      Bundle savedState = screenContext.savedState;
      ScreenHost screen = screenContext.screen;
      Objects.requireNonNull(screen, "Cannot return null from a non-@Nullable @Provides method");
      TrackedScreen router = args.router;
      RemoteConfig remoteConfig = appConfigProvider.get();
      return new LoginViewScreenViewHolder(view, savedState, this, screen, router, remoteConfig);
    }

    /**
     * Each call builds a new data factory, and its controller provider is not cached, so separate
     * factories keep separate controller providers.
     */
    @Override
    public LoginViewDataFactory getDataFactory() {
      return new LoginViewDataFactoryImpl();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final class LoginViewDataFactoryImpl implements LoginViewDataFactory {
      public Provider<LoginViewDataController> loginViewDataProvider;

      public LoginViewDataFactoryImpl() {
        this.loginViewDataProvider =
            new LoginViewDataController_Factory(
              applicationProvider,
              (Provider) networkStatusProvider,
              (Provider) repositoryProvider,
              (Provider) appConfigProvider,
              (Provider) peopleRepositoryProvider,
              dispatcherProvider);
      }
    }
  }

  public final class LoginViewSubcomponentBuilder implements LoginViewSubcomponent.Builder {
    public LoginViewArgs args;

    public LoginViewSubcomponentBuilder() {}

    /**
     * The cast throws ClassCastException if the context is not a LoginViewArgs. Returning this
     * builder allows chaining.
     */
    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (LoginViewArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, LoginViewArgs.class);
      return new LoginViewSubcomponentImpl(args);
    }
  }

  public final class PeopleBiographySubcomponentImpl implements PeopleBiographySubcomponent {
    public final PeopleBiographyArgs args;

    public PeopleBiographySubcomponentImpl(PeopleBiographyArgs argsParam) {
      this.args = argsParam;
    }

    /**
     * The repository and schedulers are the shared cached instances. A null peopleId fails with
     * NullPointerException before the controller is built.
     */
    @Override
    public PeopleBiographyController getController() {
      ScreenHost screen = ScreenModule.provideDataScreenHost(args);
      PeopleRepository peopleRepository = peopleRepositoryProvider.get();
      AppSchedulers appSchedulers = dispatcherProvider.get();
      PeopleBiographyListener listener = ScreenModule.provideScreenArgs(args);
      String peopleId = args.peopleId;
      Objects.requireNonNull(peopleId, "Cannot return null from a non-@Nullable @Provides method");
      return new PeopleBiographyDataController(screen, peopleRepository, appSchedulers, listener, peopleId);
    }
  }

  public final class PeopleBiographySubcomponentBuilder implements PeopleBiographySubcomponent.Builder {
    public PeopleBiographyArgs args;

    public PeopleBiographySubcomponentBuilder() {}

    /**
     * Data builders take a DataContext and cast it to their own args type, so passing another
     * subtype throws ClassCastException.
     */
    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (PeopleBiographyArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, PeopleBiographyArgs.class);
      return new PeopleBiographySubcomponentImpl(args);
    }
  }

  public final class SettingsSubcomponentImpl implements SettingsSubcomponent {
    public final SettingsArgs args;

    public SettingsSubcomponentImpl(SettingsArgs argsParam) {
      this.args = argsParam;
    }

    /**
     * Requires a non-null activity host. Each call also gives the holder a new empty data
     * component and the shared Tracking and session objects.
     */
    @Override
    public SettingsScreenViewHolder getScreen() {
      ActivityHost activityHost = args.activityHost;
      Objects.requireNonNull(activityHost, "Cannot return null from a non-@Nullable @Provides method");
      SettingsDataComponentImpl dataComponent = new SettingsDataComponentImpl();
      Tracking tracking = userProvider.get();
      SessionSource sessionSource = repositoryProvider.get();
      View view = ScreenModule.provideView(args);
      ScreenContext screenContext = args;
      Bundle savedState = screenContext.savedState;
      ScreenHost screen = ScreenModule.provideScreenHost(screenContext);
      return new SettingsScreenViewHolder(
        activityHost, dataComponent, tracking, sessionSource, view, savedState, screen);
    }

    public final class SettingsDataComponentImpl implements SettingsDataComponent {
      public SettingsDataModule module;

      public SettingsDataComponentImpl() {}
    }
  }

  public final class SettingsSubcomponentBuilder implements SettingsSubcomponent.Builder {
    public SettingsArgs args;

    public SettingsSubcomponentBuilder() {}

    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (SettingsArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, SettingsArgs.class);
      return new SettingsSubcomponentImpl(args);
    }
  }

  public final class VideoWebContentSubcomponentImpl implements VideoWebContentSubcomponent {
    public final VideoWebArgs args;

    public VideoWebContentSubcomponentImpl(VideoWebArgs argsParam) {
      this.args = argsParam;
    }

    /**
     * A null videoId fails with NullPointerException. The video repository and schedulers are the
     * shared cached ones.
     */
    @Override
    public VideoWebContentController getController() {
      ScreenHost screen = ScreenModule.provideDataScreenHost(args);
      VideoWebContentListener listener = ScreenModule.provideScreenArgs(args);
      VideoRepository videoRepository = videoRepositoryProvider.get();
      AppSchedulers appSchedulers = dispatcherProvider.get();
      String videoId = args.videoId;
      Objects.requireNonNull(videoId, "Cannot return null from a non-@Nullable @Provides method");
      return new VideoWebContentDataController(screen, listener, videoRepository, appSchedulers, videoId);
    }
  }

  public final class VideoWebContentSubcomponentBuilder implements VideoWebContentSubcomponent.Builder {
    public VideoWebArgs args;

    public VideoWebContentSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (VideoWebArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, VideoWebArgs.class);
      return new VideoWebContentSubcomponentImpl(args);
    }
  }

  public final class NewsOfTagSubcomponentImpl implements NewsOfTagSubcomponent {
    public final NewsOfTagArgs args;

    public Provider<String> tagNameProvider;

    public Provider<TagViewModel> tagViewModelProvider;

    /**
     * The tag factory reads from these args, and the view-model provider combines it with shared
     * providers. That view-model provider is built once per subcomponent and reused by every
     * getController call.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsOfTagSubcomponentImpl(NewsOfTagArgs argsParam) {
      this.args = argsParam;
      NewsOfTagArgs_TagFactory tagNameFactory = new NewsOfTagArgs_TagFactory(argsParam);
      this.tagNameProvider = tagNameFactory;
      this.tagViewModelProvider =
          new TagViewModel_Factory(
            tagNameFactory, (Provider) newsRepositoryProvider, loaderControllerProvider, dispatcherProvider);
    }

    /**
     * Wraps the one view-model provider in a one-entry read-only map. A new factory and map are
     * made per call, while the provider behind them stays the same.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsOfTagController getController() {
      ScreenHost screen = ScreenModule.provideDataScreenHost(args);
      Map viewModels = Collections.singletonMap(TagViewModel.class, tagViewModelProvider);
      ViewModelFactory viewModelFactory = new ViewModelFactory(viewModels);
      String tag = args.tag;
      // The tag is also read straight from args, and a null tag throws before the controller is
      // built.
      Objects.requireNonNull(tag, "Cannot return null from a non-@Nullable @Provides method");
      NewsOfTagListener listener = ScreenModule.provideScreenArgs(args);
      RemoteConfig remoteConfig = appConfigProvider.get();
      return new NewsOfTagListDataController(screen, viewModelFactory, tag, listener, remoteConfig);
    }
  }

  public final class NewsOfTagSubcomponentBuilder implements NewsOfTagSubcomponent.Builder {
    public NewsOfTagArgs args;

    public NewsOfTagSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (NewsOfTagArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, NewsOfTagArgs.class);
      return new NewsOfTagSubcomponentImpl(args);
    }
  }

  public final class PeopleNewsSubcomponentImpl implements PeopleNewsSubcomponent {
    public final PeopleNewsArgs args;

    public Provider<Integer> tabIndexProvider;

    public Provider<String> peopleIdProvider;

    public Provider<PeopleNewsViewModel> peopleNewsViewModelProvider;

    /**
     * The tab index and people id reach the view model only through these two factories over the
     * args.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PeopleNewsSubcomponentImpl(PeopleNewsArgs argsParam) {
      this.args = argsParam;
      PeopleNewsArgs_TabIndexFactory tabIndexFactory = new PeopleNewsArgs_TabIndexFactory(argsParam);
      this.tabIndexProvider = tabIndexFactory;
      PeopleNewsArgs_PeopleIdFactory peopleIdFactory = new PeopleNewsArgs_PeopleIdFactory(argsParam);
      this.peopleIdProvider = peopleIdFactory;
      this.peopleNewsViewModelProvider =
          new PeopleNewsViewModel_Factory(
            tabIndexFactory,
            peopleIdFactory,
            loaderControllerProvider,
            (Provider) newsRepositoryProvider,
            dispatcherProvider);
    }

    /**
     * Adds the shared RemoteConfig. Host and listener are derived from the args on each call.
     */
    @Override
    public PeopleNewsController getController() {
      return new PeopleNewsListDataController(
        ScreenModule.provideDataScreenHost(args),
        ScreenModule.provideScreenArgs(args),
        new ViewModelFactory(Collections.singletonMap(PeopleNewsViewModel.class, peopleNewsViewModelProvider)),
        appConfigProvider.get());
    }
  }

  public final class PeopleNewsSubcomponentBuilder implements PeopleNewsSubcomponent.Builder {
    public PeopleNewsArgs args;

    public PeopleNewsSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (PeopleNewsArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, PeopleNewsArgs.class);
      return new PeopleNewsSubcomponentImpl(args);
    }
  }

  public final class MyStarNewsSubcomponentImpl implements MyStarNewsSubcomponent {
    public final MyStarNewsArgs args;

    public MyStarNewsSubcomponentImpl(MyStarNewsArgs argsParam) {
      this.args = argsParam;
    }

    /**
     * Passes this subcomponent to the screen. getDataProvider returns a new data component each
     * time it is called.
     */
    @Override
    public MyStarNewsScreen getScreen() {
      return new MyStarNewsScreen(
        ScreenModule.provideView(args),
        args.savedState,
        ScreenModule.provideScreenHost(args),
        userProvider.get(),
        this);
    }

    @Override
    public MyStarNewsDataComponent getDataProvider() {
      return new MyStarNewsDataComponentImpl();
    }

    public final class MyStarNewsDataComponentImpl implements MyStarNewsDataComponent {
      public MyStarNewsDataModule module;

      public MyStarNewsDataComponentImpl() {}
    }
  }

  public final class MyStarNewsSubcomponentBuilder implements MyStarNewsSubcomponent.Builder {
    public MyStarNewsArgs args;

    public MyStarNewsSubcomponentBuilder() {}

    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (MyStarNewsArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, MyStarNewsArgs.class);
      return new MyStarNewsSubcomponentImpl(args);
    }
  }

  public final class SlideshowSubcomponentImpl implements SlideshowSubcomponent {
    public final SlideshowArgs args;

    public Provider<String> slideshowArticleIdProvider;

    /**
     * The id factory reads the slideshow id from these args for any later reader of this provider.
     */
    public SlideshowSubcomponentImpl(SlideshowArgs argsParam) {
      this.args = argsParam;
      this.slideshowArticleIdProvider = new SlideshowArgs_IdFactory(argsParam);
    }

    @Override
    public SlideshowDataComponent getDataComponent() {
      return new SlideshowDataComponentImpl();
    }

    /**
     * Requires both the screen host and the slideshow id to be non-null, and adds the shared
     * AdvertProvider and Tracking.
     */
    @Override
    public SlideshowScreen getScreen() {
      View view = ScreenModule.provideView(args);
      ScreenContext screenContext = args;
      Bundle savedState = screenContext.savedState;
      ScreenHost screen = screenContext.screen;
      Objects.requireNonNull(screen, "Cannot return null from a non-@Nullable @Provides method");
      AdvertProvider advert = advertProvider.get();
      String slideshowId = args.slideshowId;
      Objects.requireNonNull(slideshowId, "Cannot return null from a non-@Nullable @Provides method");
      Tracking tracking = userProvider.get();
      return new SlideshowScreen(view, savedState, screen, advert, slideshowId, this, tracking);
    }

    public final class SlideshowDataComponentImpl implements SlideshowDataComponent {
      public SlideshowDataModule module;

      public SlideshowDataComponentImpl() {}
    }
  }

  public final class SlideshowSubcomponentBuilder implements SlideshowSubcomponent.Builder {
    public SlideshowArgs args;

    public SlideshowSubcomponentBuilder() {}

    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (SlideshowArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, SlideshowArgs.class);
      return new SlideshowSubcomponentImpl(args);
    }
  }

  public final class VideoSubcomponentImpl implements VideoSubcomponent {
    public final VideoArgs args;

    public Provider<String> articleIdProvider;

    public Provider<VideoViewModel> videoViewModelProvider;

    /**
     * The video id is read twice: by the factory for the view model, and directly in
     * getController, where a null value throws.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public VideoSubcomponentImpl(VideoArgs argsParam) {
      this.args = argsParam;
      VideoArgs_VideoIdFactory articleIdFactory = new VideoArgs_VideoIdFactory(argsParam);
      this.articleIdProvider = articleIdFactory;
      this.videoViewModelProvider =
          new VideoViewModel_Factory(
            (Provider) videoRepositoryProvider,
            (Provider) newsRepositoryProvider,
            loaderControllerProvider,
            dispatcherProvider,
            articleIdFactory);
    }

    /**
     * Gathers eight inputs, mostly shared cached objects. Only the host, the listener and the
     * video id come from args.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public VideoController getController() {
      ScreenHost screen = ScreenModule.provideDataScreenHost(args);
      Map viewModels = Collections.singletonMap(VideoViewModel.class, videoViewModelProvider);
      ViewModelFactory viewModelFactory = new ViewModelFactory(viewModels);
      RemoteConfig remoteConfig = appConfigProvider.get();
      AppPreferences appPreferences = appPreferencesProvider.get();
      VideoListener listener = ScreenModule.provideScreenArgs(args);
      AdvertProvider advert = advertProvider.get();
      TrackingConfig scheduler = schedulerProvider.get();
      String videoId = args.videoId;
      Objects.requireNonNull(videoId, "Cannot return null from a non-@Nullable @Provides method");
      return new VideoDataController(
        screen, viewModelFactory, remoteConfig, appPreferences, listener, advert, scheduler, videoId);
    }
  }

  public final class VideoSubcomponentBuilder implements VideoSubcomponent.Builder {
    public VideoArgs args;

    public VideoSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (VideoArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, VideoArgs.class);
      return new VideoSubcomponentImpl(args);
    }
  }

  public final class NewsDetailPagerSubcomponentImpl implements NewsDetailPagerSubcomponent {
    public final NewsDetailPagerArgs args;

    public Provider<ArticleListViewModel> articleListViewModelProvider;

    /**
     * This ArticleListViewModel provider belongs to this subcomponent alone, but it reads the
     * shared ArticleDataSource.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsDetailPagerSubcomponentImpl(NewsDetailPagerArgs argsParam) {
      this.args = argsParam;
      this.articleListViewModelProvider =
          new ArticleListViewModel_Factory(dispatcherProvider, (Provider) articleDataSourceProvider);
    }

    /**
     * Each launch value comes from the deep-link Uri when args.uri is set, otherwise from the args
     * fields. Some values fall back to args when their query parameter is missing and others do
     * not, as traced below.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsDetailPagerController getController() {
      ScreenHost screen = ScreenModule.provideDataScreenHost(args);
      NewsDetailPagerListener listener = ScreenModule.provideScreenArgs(args);
      AdvertProvider advert = advertProvider.get();
      NewsRepository newsRepository = newsRepositoryProvider.get();
      AppPreferences appPreferences = appPreferencesProvider.get();
      AppSchedulers appSchedulers = dispatcherProvider.get();
      Map viewModels = Collections.singletonMap(ArticleListViewModel.class, articleListViewModelProvider);
      ViewModelFactory viewModelFactory = new ViewModelFactory(viewModels);
      // source is read once here. The branches below call args.source() again and compare it with
      // fixed names to decide which extra value applies.
      String source = args.source();

      // Deep-link query parameters take precedence over the launch arguments.
      Uri uri = args.uri;
      // With a Uri, position comes only from its query: position=3 gives 3, while position=abc or
      // no position gives 0, and args.position is ignored. Without a Uri, args.position is used as
      // it is.
      int position;
      if (uri != null) {
        String positionParameter = uri.getQueryParameter("position");
        if (positionParameter != null) {
          Integer parsedPosition = StringsKt.toIntOrNull(positionParameter);
          if (parsedPosition != null) {
            position = parsedPosition;
          } else {
            position = 0;
          }
        } else {
          position = 0;
        }
      } else {
        position = args.position;
      }

      // With a Uri, a missing slideshow or video parameter gives false even when args says true.
      // The args flags are used only when there is no Uri.
      boolean slideshow = uri != null ? uri.getBooleanQueryParameter("slideshow", false) : args.slideshow;
      boolean video = uri != null ? uri.getBooleanQueryParameter("video", false) : args.video;

      // people falls back to args.people both when there is no Uri and when the Uri has no people
      // parameter.
      String people;
      if (uri == null || (people = uri.getQueryParameter("people")) == null) {
        people = args.people;
      }

      String article;
      // article is kept only for the source associated_news, taken from the Uri or else from
      // args.article. Any other source gives null even if args holds one.
      if (Objects.equals(args.source(), "associated_news")) {
        if (uri == null || (article = uri.getQueryParameter("article")) == null) {
          article = args.article;
        }
      } else {
        article = null;
      }

      // -1 means no menu. For the source menu with a Uri, menu=42 gives 42, and a missing or
      // non-numeric value such as menu=x leaves -1 without falling back to args. With no Uri,
      // args.menuId is used. Other sources keep -1.
      long menuId = -1L;
      if (Objects.equals(args.source(), "menu")) {
        if (uri != null) {
          String menuParameter = uri.getQueryParameter("menu");
          if (menuParameter != null) {
            // The parameter is passed through Uri.decode before toLongOrNull parses it. A value
            // that fails to parse leaves menuId at -1.
            String decodedMenu = Uri.decode(menuParameter);
            Long parsedMenu = StringsKt.toLongOrNull(decodedMenu);
            if (parsedMenu != null) {
              menuId = parsedMenu;
            }
          }
        } else {
          menuId = args.menuId;
        }
      }

      String tag;
      // tag applies only to the source tag_news. Unlike menu, a Uri without a tag parameter falls
      // back to args.tag.
      if (Objects.equals(args.source(), "tag_news")) {
        if (uri != null) {
          tag = uri.getQueryParameter("tag");
          if (tag == null) {
            tag = args.tag;
          }
        } else {
          tag = args.tag;
        }
      } else {
        tag = null;
      }

      // The seven dependencies come first, then the eight values resolved above in a fixed order
      // the controller's constructor expects.
      return new NewsDetailPagerDataController(
        screen, listener, advert, newsRepository, appPreferences, appSchedulers, viewModelFactory,
        source, position, slideshow, video, people, article, menuId, tag);
    }
  }

  public final class NewsDetailPagerSubcomponentBuilder implements NewsDetailPagerSubcomponent.Builder {
    public NewsDetailPagerArgs args;

    public NewsDetailPagerSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (NewsDetailPagerArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, NewsDetailPagerArgs.class);
      return new NewsDetailPagerSubcomponentImpl(args);
    }
  }

  public final class NewsDetailSubcomponentImpl implements NewsDetailSubcomponent {
    public final NewsDetailArgs args;

    public NewsDetailSubcomponentImpl(NewsDetailArgs argsParam) {
      this.args = argsParam;
    }

    /**
     * Reads the screen host straight from args and rejects null, and requires a non-null newsKey.
     * newsId, preview and referrer are passed through unchecked.
     */
    @Override
    public NewsDetailScreenViewHolder getScreen() {
      View view = ScreenModule.provideView(args);
      ScreenContext screenContext = args;
      Bundle savedState = screenContext.savedState;
      ScreenHost screen = screenContext.screen;
      Objects.requireNonNull(screen, "Cannot return null from a non-@Nullable @Provides method");
      AppPreferences appPreferences = appPreferencesProvider.get();
      AdvertProvider advert = advertProvider.get();
      RemoteConfig remoteConfig = appConfigProvider.get();
      Tracking tracking = userProvider.get();
      TrackingConfig scheduler = schedulerProvider.get();
      long newsId = args.newsId;
      String newsKey = args.newsKey;
      Objects.requireNonNull(newsKey, "Cannot return null from a non-@Nullable @Provides method");
      boolean preview = args.preview;
      String referrer = args.referrer;
      return new NewsDetailScreenViewHolder(
        view, savedState, screen, appPreferences, advert, remoteConfig, tracking, scheduler,
        newsId, newsKey, preview, referrer);
    }

    /**
     * Gets the host through ScreenModule instead of reading args.screen. Adds the expanded flag
     * and the bottom-sheet listener from args to the same cached dependencies as getScreen.
     */
    @Override
    public NewsBottomSheet getBottomSheet() {
      View view = ScreenModule.provideView(args);
      ScreenHost screen = ScreenModule.provideScreenHost(args);
      Bundle savedState = args.savedState;
      AdvertProvider advert = advertProvider.get();
      RemoteConfig remoteConfig = appConfigProvider.get();
      Tracking tracking = userProvider.get();
      TrackingConfig scheduler = schedulerProvider.get();
      AppPreferences appPreferences = appPreferencesProvider.get();
      boolean expanded = args.expanded;
      long newsId = args.newsId;
      String newsKey = args.newsKey;
      Objects.requireNonNull(newsKey, "Cannot return null from a non-@Nullable @Provides method");
      boolean preview = args.preview;
      String referrer = args.referrer;
      NewsBottomSheetListener bottomSheetListener = args.bottomSheetListener;
      return new NewsBottomSheet(
        view, screen, savedState, advert, remoteConfig, tracking, scheduler, appPreferences,
        expanded, newsId, newsKey, preview, referrer, bottomSheetListener);
    }

    /**
     * Takes no news identifiers, only the shared dependencies plus the saved state and listener
     * from args.
     */
    @Override
    public ReloadableNewsBottomSheet getReloadableBottomSheet() {
      return new ReloadableNewsBottomSheet(
        ScreenModule.provideView(args),
        ScreenModule.provideScreenHost(args),
        args.savedState,
        advertProvider.get(),
        appConfigProvider.get(),
        userProvider.get(),
        schedulerProvider.get(),
        appPreferencesProvider.get(),
        args.bottomSheetListener);
    }
  }

  public final class NewsDetailSubcomponentBuilder implements NewsDetailSubcomponent.Builder {
    public NewsDetailArgs args;

    public NewsDetailSubcomponentBuilder() {}

    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (NewsDetailArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, NewsDetailArgs.class);
      return new NewsDetailSubcomponentImpl(args);
    }
  }

  public final class NewsDetailDataSubcomponentImpl implements NewsDetailDataSubcomponent {
    public final NewsDetailDataArgs args;

    public Provider<LiveViewModel> liveViewModelProvider;

    public Provider<NewsDetailViewModel> newsDetailViewModelProvider;

    public Provider<ArticleListViewModel> articleListViewModelProvider;

    /**
     * Builds three view-model providers per subcomponent. The live model reads the cached
     * FirebaseDatabase, and the article list model reads the shared ArticleDataSource.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsDetailDataSubcomponentImpl(NewsDetailDataArgs argsParam) {
      this.args = argsParam;
      this.liveViewModelProvider = new LiveViewModel_Factory(contextProvider, networkStateProvider);
      this.newsDetailViewModelProvider =
          new NewsDetailViewModel_Factory(
            (Provider) newsRepositoryProvider,
            (Provider) videoRepositoryProvider,
            (Provider) peopleRepositoryProvider,
            loaderControllerProvider,
            appPreferencesProvider,
            dispatcherProvider);
      this.articleListViewModelProvider =
          new ArticleListViewModel_Factory(dispatcherProvider, (Provider) articleDataSourceProvider);
    }

    /**
     * router and newsKey must be non-null; either one being null throws NullPointerException
     * before the view-model map is made.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NewsDetailController getController() {
      ScreenHost screen = ScreenModule.provideDataScreenHost(args);
      TrackedScreen router = args.router;
      Objects.requireNonNull(router, "Cannot return null from a non-@Nullable @Provides method");
      String newsKey = args.newsKey;
      Objects.requireNonNull(newsKey, "Cannot return null from a non-@Nullable @Provides method");
      boolean preview = args.preview;
      long newsId = args.newsId;
      // An insertion-ordered map sized for these three entries, wrapped read-only before it
      // reaches the ViewModelFactory.
      Map viewModels = DaggerCollections.newLinkedHashMapWithExpectedSize(3);
      viewModels.put(LiveViewModel.class, liveViewModelProvider);
      viewModels.put(NewsDetailViewModel.class, newsDetailViewModelProvider);
      viewModels.put(ArticleListViewModel.class, articleListViewModelProvider);
      Map readOnlyViewModels =
          viewModels.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(viewModels);
      ViewModelFactory viewModelFactory = new ViewModelFactory(readOnlyViewModels);
      Tracking tracking = userProvider.get();
      NewsDetailDataListener listener = ScreenModule.provideScreenArgs(args);
      return new NewsDetailDataController(
        screen, router, newsKey, preview, newsId, viewModelFactory, tracking, listener);
    }
  }

  public final class NewsDetailDataSubcomponentBuilder implements NewsDetailDataSubcomponent.Builder {
    public NewsDetailDataArgs args;

    public NewsDetailDataSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (NewsDetailDataArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, NewsDetailDataArgs.class);
      return new NewsDetailDataSubcomponentImpl(args);
    }
  }

  public final class AssociatedPeopleSubcomponentImpl implements AssociatedPeopleSubcomponent {
    public final AssociatedPeopleArgs args;

    public AssociatedPeopleSubcomponentImpl(AssociatedPeopleArgs argsParam) {
      this.args = argsParam;
    }

    /**
     * A null peopleId throws before the shared people repository and schedulers are read.
     */
    @Override
    public AssociatedPeopleController getController() {
      ScreenHost screen = ScreenModule.provideDataScreenHost(args);
      AssociatedPeopleListener listener = ScreenModule.provideScreenArgs(args);
      String peopleId = args.peopleId;
      Objects.requireNonNull(peopleId, "Cannot return null from a non-@Nullable @Provides method");
      PeopleRepository peopleRepository = peopleRepositoryProvider.get();
      AppSchedulers appSchedulers = dispatcherProvider.get();
      return new AssociatedPeopleDataController(screen, listener, peopleId, peopleRepository, appSchedulers);
    }
  }

  public final class AssociatedPeopleSubcomponentBuilder implements AssociatedPeopleSubcomponent.Builder {
    public AssociatedPeopleArgs args;

    public AssociatedPeopleSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (AssociatedPeopleArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, AssociatedPeopleArgs.class);
      return new AssociatedPeopleSubcomponentImpl(args);
    }
  }

  public final class SearchPeopleSubcomponentImpl implements SearchPeopleSubcomponent {
    public final SearchPeopleArgs args;

    public Provider<PeopleSearchFeature> peopleSearchFeatureProvider;

    /**
     * The search feature factory uses the shared people repository, loader and schedulers.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SearchPeopleSubcomponentImpl(SearchPeopleArgs argsParam) {
      this.args = argsParam;
      this.peopleSearchFeatureProvider =
          new PeopleSearchFeature_Factory(
            (Provider) peopleRepositoryProvider, loaderControllerProvider, dispatcherProvider);
    }

    /**
     * The shared AppSchedulers reaches the controller directly and also through the feature
     * factory.
     */
    @Override
    public SearchPeopleController getController() {
      return new SearchPeopleDataController(
        ScreenModule.provideDataScreenHost(args),
        ScreenModule.provideScreenArgs(args),
        new ViewModelFactory(Collections.singletonMap(PeopleSearchFeature.class, peopleSearchFeatureProvider)),
        dispatcherProvider.get());
    }
  }

  public final class SearchPeopleSubcomponentBuilder implements SearchPeopleSubcomponent.Builder {
    public SearchPeopleArgs args;

    public SearchPeopleSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (SearchPeopleArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, SearchPeopleArgs.class);
      return new SearchPeopleSubcomponentImpl(args);
    }
  }

  public final class PeopleDetailSubcomponentImpl implements PeopleDetailSubcomponent {
    public final PeopleDetailArgs args;

    public Provider<Uri> peopleUriProvider;

    public Provider<PeopleViewModel> peopleViewModelProvider;

    /**
     * The people Uri reaches the view model through a factory over these args. Tracking is passed
     * as the cached provider, not as an instance.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PeopleDetailSubcomponentImpl(PeopleDetailArgs argsParam) {
      this.args = argsParam;
      PeopleDetailArgs_UriFactory peopleUriFactory = new PeopleDetailArgs_UriFactory(argsParam);
      this.peopleUriProvider = peopleUriFactory;
      this.peopleViewModelProvider =
          new PeopleViewModel_Factory(
            contextProvider,
            peopleUriFactory,
            loaderControllerProvider,
            (Provider) peopleRepositoryProvider,
            userProvider,
            dispatcherProvider);
    }

    @Override
    public PeopleDetailController getController() {
      return new PeopleDetailDataController(
        ScreenModule.provideDataScreenHost(args),
        ScreenModule.provideScreenArgs(args),
        new ViewModelFactory(Collections.singletonMap(PeopleViewModel.class, peopleViewModelProvider)));
    }
  }

  public final class PeopleDetailSubcomponentBuilder implements PeopleDetailSubcomponent.Builder {
    public PeopleDetailArgs args;

    public PeopleDetailSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (PeopleDetailArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, PeopleDetailArgs.class);
      return new PeopleDetailSubcomponentImpl(args);
    }
  }

  public final class SuggestedStarsSubcomponentImpl implements SuggestedStarsSubcomponent {
    public final SuggestedStarsArgs args;

    public Provider<StarsViewModel> starsViewModelProvider;

    /**
     * SuggestedStars, MyStars and FollowedStars each build their own StarsViewModel_Factory from
     * the same three shared providers.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SuggestedStarsSubcomponentImpl(SuggestedStarsArgs argsParam) {
      this.args = argsParam;
      this.starsViewModelProvider =
          new StarsViewModel_Factory(
            (Provider) peopleRepositoryProvider, dispatcherProvider, loaderControllerProvider);
    }

    /**
     * The view-model factory is passed before the listener here, as in MyStars, while
     * FollowedStars passes the listener first.
     */
    @Override
    public SuggestedStarsController getController() {
      return new SuggestedStarsDataController(
        ScreenModule.provideDataScreenHost(args),
        new ViewModelFactory(Collections.singletonMap(StarsViewModel.class, starsViewModelProvider)),
        ScreenModule.provideScreenArgs(args));
    }
  }

  public final class SuggestedStarsSubcomponentBuilder implements SuggestedStarsSubcomponent.Builder {
    public SuggestedStarsArgs args;

    public SuggestedStarsSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (SuggestedStarsArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, SuggestedStarsArgs.class);
      return new SuggestedStarsSubcomponentImpl(args);
    }
  }

  public final class MyStarsSubcomponentImpl implements MyStarsSubcomponent {
    public final MyStarsArgs args;

    public Provider<StarsViewModel> starsViewModelProvider;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MyStarsSubcomponentImpl(MyStarsArgs argsParam) {
      this.args = argsParam;
      this.starsViewModelProvider =
          new StarsViewModel_Factory(
            (Provider) peopleRepositoryProvider, dispatcherProvider, loaderControllerProvider);
    }

    @Override
    public MyStarsController getController() {
      return new MyStarsDataController(
        ScreenModule.provideDataScreenHost(args),
        new ViewModelFactory(Collections.singletonMap(StarsViewModel.class, starsViewModelProvider)),
        ScreenModule.provideScreenArgs(args));
    }
  }

  public final class MyStarsSubcomponentBuilder implements MyStarsSubcomponent.Builder {
    public MyStarsArgs args;

    public MyStarsSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (MyStarsArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, MyStarsArgs.class);
      return new MyStarsSubcomponentImpl(args);
    }
  }

  public final class FollowedStarsSubcomponentImpl implements FollowedStarsSubcomponent {
    public final FollowedStarsArgs args;

    public Provider<StarsViewModel> starsViewModelProvider;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FollowedStarsSubcomponentImpl(FollowedStarsArgs argsParam) {
      this.args = argsParam;
      this.starsViewModelProvider =
          new StarsViewModel_Factory(
            (Provider) peopleRepositoryProvider, dispatcherProvider, loaderControllerProvider);
    }

    @Override
    public FollowedStarsController getController() {
      return new FollowedStarsDataController(
        ScreenModule.provideDataScreenHost(args),
        ScreenModule.provideScreenArgs(args),
        new ViewModelFactory(Collections.singletonMap(StarsViewModel.class, starsViewModelProvider)));
    }
  }

  public final class FollowedStarsSubcomponentBuilder implements FollowedStarsSubcomponent.Builder {
    public FollowedStarsArgs args;

    public FollowedStarsSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (FollowedStarsArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, FollowedStarsArgs.class);
      return new FollowedStarsSubcomponentImpl(args);
    }
  }

  public final class SplashSubcomponentImpl implements SplashSubcomponent {
    public final SplashArgs args;

    public Provider<AppStartupViewModel> appStartupViewModelProvider;

    /**
     * The startup view model reads the Context and the shared advert, preferences and tracking
     * providers.
     */
    public SplashSubcomponentImpl(SplashArgs argsParam) {
      this.args = argsParam;
      this.appStartupViewModelProvider =
          new AppStartupViewModel_Factory(
            contextProvider, advertProvider, appPreferencesProvider, userProvider);
    }

    /**
     * Each call wraps the startup view-model provider in a new one-entry ViewModelFactory.
     */
    @Override
    public SplashController getController() {
      return new SplashDataController(
        ScreenModule.provideDataScreenHost(args),
        ScreenModule.provideScreenArgs(args),
        new ViewModelFactory(Collections.singletonMap(AppStartupViewModel.class, appStartupViewModelProvider)));
    }
  }

  public final class SplashSubcomponentBuilder implements SplashSubcomponent.Builder {
    public SplashArgs args;

    public SplashSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (SplashArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, SplashArgs.class);
      return new SplashSubcomponentImpl(args);
    }
  }

  public final class FlexibleNewsListSubcomponentImpl implements FlexibleNewsListSubcomponent {
    public final FlexibleNewsListArgs args;

    public Provider<Menu> menuProvider;

    /**
     * menuProvider reads the menu from these args.
     */
    public FlexibleNewsListSubcomponentImpl(FlexibleNewsListArgs argsParam) {
      this.args = argsParam;
      this.menuProvider = new FlexibleNewsListArgs_MenuFactory(argsParam);
    }

    @Override
    public FlexibleNewsListPresenterComponent getPresenterComponent() {
      return new FlexibleNewsListPresenterComponentImpl();
    }

    /**
     * Requires non-null args.screen and args.menu. sortable is passed as it is.
     */
    @Override
    public FlexibleNewsListScreen getScreen() {
      View view = ScreenModule.provideView(args);
      ScreenContext screenContext = args;
      Bundle savedState = screenContext.savedState;
      ScreenHost screen = screenContext.screen;
      Objects.requireNonNull(screen, "Cannot return null from a non-@Nullable @Provides method");
      Tracking tracking = userProvider.get();
      Menu menu = args.menu;
      Objects.requireNonNull(menu, "Cannot return null from a non-@Nullable @Provides method");
      boolean sortable = args.sortable;
      return new FlexibleNewsListScreen(view, savedState, screen, tracking, this, menu, sortable);
    }

    public final class FlexibleNewsListPresenterComponentImpl implements FlexibleNewsListPresenterComponent {
      public FlexibleNewsListPresenterModule module;

      public FlexibleNewsListPresenterComponentImpl() {}
    }
  }

  public final class FlexibleNewsListSubcomponentBuilder implements FlexibleNewsListSubcomponent.Builder {
    public FlexibleNewsListArgs args;

    public FlexibleNewsListSubcomponentBuilder() {}

    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (FlexibleNewsListArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, FlexibleNewsListArgs.class);
      return new FlexibleNewsListSubcomponentImpl(args);
    }
  }

  public final class FlexibleNewsPagerSubcomponentImpl implements FlexibleNewsPagerSubcomponent {
    public final FlexibleNewsPagerArgs args;

    public Provider<ArticleListViewModel> articleListViewModelProvider;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FlexibleNewsPagerSubcomponentImpl(FlexibleNewsPagerArgs argsParam) {
      this.args = argsParam;
      this.articleListViewModelProvider =
          new ArticleListViewModel_Factory(dispatcherProvider, (Provider) articleDataSourceProvider);
    }

    /**
     * Builds a FlexibleNewsPagerPresenter over this subcomponent's ArticleListViewModel provider.
     */
    @Override
    public FlexibleNewsPagerController getController() {
      return new FlexibleNewsPagerPresenter(
        ScreenModule.provideDataScreenHost(args),
        ScreenModule.provideScreenArgs(args),
        new ViewModelFactory(Collections.singletonMap(ArticleListViewModel.class, articleListViewModelProvider)));
    }
  }

  public final class FlexibleNewsPagerSubcomponentBuilder implements FlexibleNewsPagerSubcomponent.Builder {
    public FlexibleNewsPagerArgs args;

    public FlexibleNewsPagerSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (FlexibleNewsPagerArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, FlexibleNewsPagerArgs.class);
      return new FlexibleNewsPagerSubcomponentImpl(args);
    }
  }

  public final class PeopleDiapoSubcomponentImpl implements PeopleDiapoSubcomponent {
    public final PeopleDiapoArgs args;

    public Provider<String> peopleDiapoIdProvider;

    /**
     * The id factory reads the slideshow id from these args.
     */
    public PeopleDiapoSubcomponentImpl(PeopleDiapoArgs argsParam) {
      this.args = argsParam;
      this.peopleDiapoIdProvider = new PeopleDiapoArgs_IdFactory(argsParam);
    }

    @Override
    public PeopleDiapoPresenterComponent getPresenterComponent() {
      return new PeopleDiapoPresenterComponentImpl();
    }

    /**
     * Passes this subcomponent and the shared Tracking to the view holder on each call.
     */
    @Override
    public PeopleDiapoScreenViewHolder getScreen() {
      return new PeopleDiapoScreenViewHolder(
        ScreenModule.provideView(args),
        args.savedState,
        ScreenModule.provideScreenHost(args),
        this,
        userProvider.get());
    }

    public final class PeopleDiapoPresenterComponentImpl implements PeopleDiapoPresenterComponent {
      public PeopleDiapoPresenterModule module;

      public PeopleDiapoPresenterComponentImpl() {}
    }
  }

  public final class PeopleDiapoSubcomponentBuilder implements PeopleDiapoSubcomponent.Builder {
    public PeopleDiapoArgs args;

    public PeopleDiapoSubcomponentBuilder() {}

    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (PeopleDiapoArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, PeopleDiapoArgs.class);
      return new PeopleDiapoSubcomponentImpl(args);
    }
  }

  public final class StorySubcomponentImpl implements StorySubcomponent {
    public final StoryArgs args;

    public Provider<String> storyIdProvider;

    public StorySubcomponentImpl(StoryArgs argsParam) {
      this.args = argsParam;
      this.storyIdProvider = new StoryArgs_IdFactory(argsParam);
    }

    @Override
    public StoryPresenterComponent getPresenterComponent() {
      return new StoryPresenterComponentImpl();
    }

    /**
     * Passes the host before the saved state, unlike SearchNews, and adds the shared
     * AdvertProvider.
     */
    @Override
    public StoryScreen getScreen() {
      return new StoryScreen(
        ScreenModule.provideView(args),
        ScreenModule.provideScreenHost(args),
        args.savedState,
        userProvider.get(),
        this,
        advertProvider.get());
    }

    public final class StoryPresenterComponentImpl implements StoryPresenterComponent {
      public StoryPresenterModule module;

      public StoryPresenterComponentImpl() {}
    }
  }

  public final class StorySubcomponentBuilder implements StorySubcomponent.Builder {
    public StoryArgs args;

    public StorySubcomponentBuilder() {}

    public ScreenComponentBuilder setArgs(ScreenContext argsParam) {
      this.args = (StoryArgs) argsParam;
      return this;
    }

    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, StoryArgs.class);
      return new StorySubcomponentImpl(args);
    }
  }

  public final class NewsLinkSubcomponentImpl implements NewsLinkSubcomponent {
    public final ScreenContext args;

    public final TrackedScreen router;

    /**
     * Keeps the screen context and the router given at construction.
     */
    public NewsLinkSubcomponentImpl(ScreenContext argsParam, TrackedScreen routerParam) {
      this.args = argsParam;
      this.router = routerParam;
    }
  }

  public final class NewsLinkSubcomponentBuilder implements NewsLinkSubcomponent.Builder {
    public ScreenContext args;

    public TrackedScreen router;

    public NewsLinkSubcomponentBuilder() {}
  }

  public final class HomeSubcomponentImpl implements HomeSubcomponent {
    public final HomeArgs args;

    public final Boolean mobile;

    /**
     * mobile is fixed per subcomponent and handed straight to the controller.
     */
    public HomeSubcomponentImpl(HomeArgs argsParam, Boolean mobileParam) {
      this.args = argsParam;
      this.mobile = mobileParam;
    }

    /**
     * Combines the host and listener derived from args with the mobile flag and five shared cached
     * objects. GlobalState is read only here.
     */
    @Override
    public HomeController getController() {
      return new HomeDataController(
        ScreenModule.provideDataScreenHost(args),
        ScreenModule.provideScreenArgs(args),
        mobile,
        repositoryProvider.get(),
        appPreferencesProvider.get(),
        appConfigProvider.get(),
        globalStateProvider.get(),
        advertProvider.get());
    }
  }

  public final class HomeSubcomponentBuilder implements HomeSubcomponent.Builder {
    public HomeArgs args;

    public Boolean mobile;

    public HomeSubcomponentBuilder() {}

    public DataComponentBuilder setDataArgs(DataContext argsParam) {
      this.args = (HomeArgs) argsParam;
      return this;
    }

    /**
     * mobile is set through its public field. The second check throws IllegalStateException while
     * it is null, and args is checked first.
     */
    @Override
    public Object build() {
      Preconditions.checkBuilderRequirement(args, HomeArgs.class);
      Preconditions.checkBuilderRequirement(mobile, Boolean.class);
      return new HomeSubcomponentImpl(args, mobile);
    }
  }
}
