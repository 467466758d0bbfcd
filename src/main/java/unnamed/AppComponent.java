/*
 * The app-wide Dagger component. It exposes lazy accessors for app preferences and tracking,
 * builders for the subcomponents, one auxiliary subcomponent, and member injectors for three
 * objects it does not create itself.
 */
package unnamed;

import dagger.Lazy;
import tv.zenbetix.people.config.AppPMCConfig;
import tv.zenbetix.people.config.YouPubPeopleConfig;
import tv.zenbetix.people.data.service.AppService;

/**
 * The app-wide component ({@link DaggerAppComponent}): the builders of each screen's component
 * and the app-wide objects screens ask for. Reached through {@link AppComponentProvider}.
 */
public interface AppComponent {

    /**
     * Through Dagger's Lazy, the object is built only on the first get(), and later get() calls on
     * the same handle return that instance.
     */
    Lazy<AppPreferences> appPreferences();

    Lazy<Tracking> tracking();

    /** The builder of a screen's presenter component; DaggerAppComponent has no part in it. */
    default ScreenComponent.Builder screenComponentBuilder() {
        // Each call returns a new builder, so nothing carries over from one screen's component to
        // the next.
        return new ScreenComponentBuilderImpl();
    }

    AssociatedPeopleSubcomponent.Builder associatedPeopleBuilder();

    FlexibleNewsPagerSubcomponent.Builder flexibleNewsPagerBuilder();

    HomeSubcomponent.Builder homeBuilder();

    LoginViewSubcomponent.Builder loginViewBuilder();

    FollowedStarsSubcomponent.Builder followedStarsBuilder();

    MyStarsSubcomponent.Builder myStarsBuilder();

    NewsDetailDataSubcomponent.Builder newsDetailDataBuilder();

    NewsDetailPagerSubcomponent.Builder newsDetailPagerBuilder();

    NewsLinkSubcomponent.Builder newsLinkBuilder();

    NewsDetailSubcomponent.Builder newsDetailBuilder();

    NewsOfTagSubcomponent.Builder newsOfTagBuilder();

    PeopleBiographySubcomponent.Builder peopleBiographyBuilder();

    PeopleDetailSubcomponent.Builder peopleDetailBuilder();

    PeopleDiapoSubcomponent.Builder peopleDiapoBuilder();

    PeopleNewsSubcomponent.Builder peopleNewsBuilder();

    StorySubcomponent.Builder storyBuilder();

    SearchPeopleSubcomponent.Builder searchPeopleBuilder();

    SettingsSubcomponent.Builder settingsBuilder();

    SlideshowSubcomponent.Builder slideshowBuilder();

    SplashSubcomponent.Builder splashBuilder();

    SuggestedStarsSubcomponent.Builder suggestedStarsBuilder();

    VideoSubcomponent.Builder videoBuilder();

    VideoWebContentSubcomponent.Builder videoWebContentBuilder();

    FlexibleNewsListSubcomponent.Builder flexibleNewsListBuilder();

    SearchNewsSubcomponent.Builder searchNewsBuilder();

    MyStarNewsSubcomponent.Builder myStarNewsBuilder();

    /**
     * Returned directly rather than through a builder, so the caller supplies nothing to get it.
     */
    AuxiliarySubcomponent auxiliarySubcomponent();

    /**
     * Fills the injected members of an AppPMCConfig the caller already built; call it before
     * anything reads those members.
     */
    void injectAppPMCConfig(AppPMCConfig appPMCConfig);

    void injectAppService(AppService appService);

    void injectYouPubPeopleConfig(YouPubPeopleConfig youPubPeopleConfig);
}
