/*
 * Static helpers for an Android app. They build app-scheme deep-link URIs from string resources
 * and start activities with them, toggle view visibility, classify the device by UI mode and
 * smallest screen width, and adjust colors. Inline video autoplay runs through a NewsItemCallbacks
 * object: canAutoPlay checks network quality, touch exploration, a present video and a stored
 * preference, while setAutoPlay, updateVideoItem and attachVideoView read and write its playing
 * and auto-play flags. Two public static fields cache the UiModeManager and the app scheme after
 * first use. The remaining methods wire dependency-injection components, analytics screen tracking
 * and RxJava scheduler composition, which subscribes on the db or network scheduler and observes
 * on the ui scheduler.
 */
package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prismaconnect.android.model.SignupService;
import com.telsanex.gala.fr.R;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import kotlin.collections.CollectionsKt;

import tv.zenbetix.adsmanager.cmp.ConsentHelper;
import tv.zenbetix.people.ui.account.LoginViewScreenViewHolder;

/**
 * Every member is static, so the two cache fields below hold process-wide state shared by all
 * callers.
 */
public final class DeviceHelper {

    public static ImageRequestManager getAppComponent(Context context) {
        // Glide.with ties the returned manager's requests to the context's lifecycle; the cast
        // throws ClassCastException unless the manager Glide returns is an ImageRequestManager.
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager getViewComponent(View view) {
        // The view overload scopes requests to the lifecycle of whatever hosts the view, and is
        // subject to the same cast as getAppComponent.
        return (ImageRequestManager) Glide.with(view);
    }

    // 'prefix://auth'
    public static Uri.Builder buildRootUri(String prefix, String auth) {
        return new Uri.Builder()
                .scheme(prefix)
                .authority(auth);
    }

    // 'prefix://auth/firstPathAndValue'
    public static Uri.Builder buildPathUri(String prefix, String auth, String firstPathAndValue) {
        // path() takes decoded text, so characters such as spaces are percent-encoded, and with an
        // authority set the builder makes the path absolute: "some-slug" becomes "/some-slug".
        return new Uri.Builder()
                .scheme(prefix)
                .authority(auth)
                .path(firstPathAndValue);
    }

    public static boolean hasEnoughContrast(int fg, int bg) {
        // The foreground is forced opaque so its own transparency is ignored; calculateContrast
        // needs an opaque background and throws IllegalArgumentException otherwise. White on black
        // gives 21 and passes, white on white gives 1 and fails, and a ratio of exactly 3.0 fails
        // because the test is strict.
        double contrast = ColorUtils.calculateContrast(bg, ColorUtils.setAlphaComponent(fg, 255));
        return contrast > 3.0;
    }

    // Blends the color with black by the given ratio
    public static int blendWithBlack(int color, float ratio) {
        // The ratio is the weight of the given color: 0 returns pure black, 1 returns the color
        // unchanged, and 0.5 turns opaque white into about mid-grey.
        return ColorUtils.blendARGB(0xFF000000, color, ratio);
    }

    public static ColorStateList createColorStateList(int normalColor, int selectedColor, int pressedColor) {
        // ColorStateList uses the first state set that matches, so a selected, focused or checked
        // view gets selectedColor even while pressed; the empty set at the end matches any state,
        // which makes normalColor the fallback.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_focused},
                {android.R.attr.state_checked}, {android.R.attr.state_pressed},
                {android.R.attr.state_focused, android.R.attr.state_pressed}, new int[0]},
                new int[]{selectedColor, selectedColor, selectedColor, pressedColor, pressedColor, normalColor});
    }

    public static boolean isNullOrEmpty(Collection<? extends Object> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Filled lazily by getUiModeType; if the service is not a UiModeManager the field stays null
     * and the lookup is retried on the next call.
     */
    public static UiModeManager uiModeManager;

    /**
     * Returns NORMAL when no manager is available; otherwise it returns the current mode type if
     * it is one of the listed special types.
     */
    public static final int getUiModeType(Context context) {
        int uiMode = Configuration.UI_MODE_TYPE_NORMAL;
        if (uiModeManager == null) {
            // The application context is used so that the static field holds a service from the
            // application rather than from a possibly short-lived activity.
            Object service = context.getApplicationContext().getSystemService(Context.UI_MODE_SERVICE);
            uiModeManager = service instanceof UiModeManager ? (UiModeManager) service : null;
        }
        if (uiModeManager != null) {
            int modeType = uiModeManager.getCurrentModeType();
            switch (modeType) {
                case Configuration.UI_MODE_TYPE_DESK:
                case Configuration.UI_MODE_TYPE_CAR:
                case Configuration.UI_MODE_TYPE_TELEVISION:
                case Configuration.UI_MODE_TYPE_APPLIANCE:
                case Configuration.UI_MODE_TYPE_WATCH:
                case Configuration.UI_MODE_TYPE_VR_HEADSET:
                    uiMode = modeType;
                    break;
                default:
                    // Undefined and unknown mode types collapse to NORMAL, so callers only ever
                    // see NORMAL or one of the listed types.
                    uiMode = Configuration.UI_MODE_TYPE_NORMAL;
            }
        }
        return uiMode;
    }

    public static final boolean isLandscape(Context context) {
        Resources resources = context.getResources();
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A phone is a normal-mode device narrower than 600dp at its smallest width, so 411dp gives
     * true and 600dp gives false. isTablet covers the rest of normal mode, so the two never both
     * hold, and a TV or car mode device is neither.
     */
    public static final boolean isSmartphone(Context context) {
        Resources resources = context.getResources();
        int smallestScreenWidthDp = resources.getConfiguration().smallestScreenWidthDp;
        return getUiModeType(context) == Configuration.UI_MODE_TYPE_NORMAL && smallestScreenWidthDp < 600;
    }

    public static final boolean isTablet(Context context) {
        Resources resources = context.getResources();
        int smallestScreenWidthDp = resources.getConfiguration().smallestScreenWidthDp;
        return getUiModeType(context) == Configuration.UI_MODE_TYPE_NORMAL && smallestScreenWidthDp >= 600;
    }

    /**
     * gone, invisible and visible call setVisibility only when the state actually changes, which
     * skips redundant calls.
     */
    public static final void gone(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static final void invisible(View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static final void visible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static final boolean isVisible(View view) {
        // GONE and INVISIBLE both count as not visible; the parent's visibility is not considered.
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // resolveActivity returns null when no activity matches, so checking this before
        // startActivity avoids ActivityNotFoundException; canHandleIntent performs the same check.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Read from resources on first use and then reused; later calls ignore the context passed in.
     */
    public static String appScheme;

    public static String getAppScheme(Context context) {
        if (appScheme == null) {
            appScheme = context.getString(R.string.scheme_app);
        }
        return appScheme;
    }

    public static Intent buildPeopleIntent(Context context, String peopleSlug) {
        // A slug "some-slug" becomes <scheme>://<people host>/some-slug with ACTION_VIEW, which
        // the activity registered for that host receives.
        return new Intent(
                Intent.ACTION_VIEW,
                buildPathUri(getAppScheme(context), context.getString(R.string.host_people), peopleSlug)
                        .build());
    }

    public static void startHome(Context context, boolean splashInterstitialDisplayed) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                buildRootUri(getAppScheme(context), context.getString(R.string.host_home)).build());
        // The receiving home screen must read this exact extra key to know whether the splash
        // interstitial was shown.
        intent.putExtra("SPLASH_INTERSTITIAL_DISPLAYED_SUCCESSFULLY", splashInterstitialDisplayed);
        context.startActivity(intent);
    }

    public static void startPeopleFromPath(Context context, String path) {
        Uri uri = buildPathUri(getAppScheme(context), context.getString(R.string.host_people_from_path), path)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public static void startNewsFromPath(Context context, String path) {
        Uri uri = buildPathUri(getAppScheme(context), context.getString(R.string.host_news_from_path), path)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void startPeople(Context context, String slug) {
        context.startActivity(buildPeopleIntent(context, slug));
    }

    public static void startSlideshow(Context context, String path, int position) {
        Uri.Builder uriBuilder = buildPathUri(getAppScheme(context), context.getString(R.string.host_slideshow), path);
        // Only positive positions are encoded: path "gallery" with position 3 yields
        // .../gallery?position=3, while position 0 or a negative value adds no query parameter.
        if(position > 0) {
            uriBuilder.appendQueryParameter("position", String.valueOf(position));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,uriBuilder.build());
        context.startActivity(intent);
    }

    public static void startVideo(Context context, String providerId, String provider, String path) {
        // The provider chooses the host: null or empty selects the news video host, exactly
        // "youtube" (case-sensitive) selects the YouTube host, and anything else selects the
        // generic video host. The providerId becomes the URI path.
        int hostRes;
        if(TextUtils.isEmpty(provider)) {
            hostRes = R.string.host_news_video;
        } else if ("youtube".equals(provider)) {
            hostRes = R.string.host_video_youtube;
        } else {
            hostRes = R.string.host_video;
        }
        Uri.Builder builder = buildPathUri(getAppScheme(context), context.getString(hostRes), providerId);
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());

        // The analytics path travels as an intent extra rather than inside the URI.
        intent.putExtra("BRIGHTCOVE_ANALYTICS_PATH", path);

        context.startActivity(intent);
    }

    public static Uri.Builder buildMenuUri(Context context) {
        // The scheme resource is read directly instead of through getAppScheme, giving the same
        // value without filling the cache.
        return new Uri.Builder()
                .scheme(context.getString(R.string.scheme_app))
                .authority(context.getString(R.string.host_menu));
    }

    public static Uri.Builder buildPagingUri(Context context, String path, int position) {
        // No path is set and position is always encoded, even 0: path "latest" with position 2
        // gives ?type=latest&position=2.
        return new Uri.Builder()
                .scheme(context.getString(R.string.scheme_app))
                .authority(context.getString(R.string.host_news_paging))
                .appendQueryParameter("type", path)
                .appendQueryParameter("position", Integer.toString(position));
    }

    public static void startSearch(Context context) {
        Uri uri = buildRootUri(getAppScheme(context), context.getString(R.string.host_search))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public static final boolean hasSearchValues(Intent intent) {
        String action = intent.getAction();
        // Accepts the platform search action or the Google Assistant search action, and is true
        // whenever a "query" extra key exists, even with an empty value. hasSearchQuery is
        // stricter: it accepts only ACTION_SEARCH and needs a non-empty query.
        if (Intent.ACTION_SEARCH.equals(action)
                || "com.google.android.gms.actions.SEARCH_ACTION".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                return extras.containsKey("query");
            }
        }
        return false;
    }

    // Opens the url in a custom tab tinted with the primary color
    public static void openCustomTab(Activity activity, String url) {
        int primaryColor = ContextCompat.getColor(activity, R.color.primary_color);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // OR-ing 0xff000000 forces the toolbar color to full opacity whatever alpha the resource
        // has.
        Integer toolbarColor = primaryColor | 0xff000000;
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
        // The Custom Tabs protocol checks for the presence of the session extra, so the key is
        // added even with a null binder.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle sessionBundle = new Bundle();
            sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(sessionBundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        Bundle colorBundle = new Bundle();
        if (toolbarColor != null) {
            colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
        }
        intent.putExtras(colorBundle);
        CustomTabOpener.open(activity, intent, Uri.parse(url), new BrowserFallback());
    }

    /**
     * On N and later FROM_HTML_MODE_LEGACY reproduces what the deprecated one-argument overload
     * does on older versions, so the output is the same across API levels.
     */
    public static final Spanned fromHtml(String html) {
        Spanned spanned;
        if (BuildUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html);
        }
        return spanned;
    }

    /**
     * A null or empty url returns null without parsing; "/news/some-slug" yields "some-slug", and
     * a path with no segments yields null.
     */
    private static String lastPathSegment(String url) {
        String slug = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            slug = uri.getLastPathSegment();
        }
        return slug;
    }

    /**
     * The three public overloads extract the item's path and apply the private helper, so a null
     * path yields null.
     */
    public static String lastPathSegment(Article2 article) {
        return lastPathSegment(article.getPath());
    }

    public static String lastPathSegment(People2 people) {
        return lastPathSegment(people.getPath());
    }

    public static String lastPathSegment(ScreenItem screenItem) {
        return lastPathSegment(screenItem.getPath());
    }

    public static boolean isBlankContent(ScreenItem screenItem) {
        // All four conditions must hold: an item with a non-empty API id, an image URL, or either
        // dimension other than -1 is not blank.
        return TextUtils.isEmpty(screenItem.getApiId())
                && screenItem.getImageUrl() == null
                && screenItem.getWidth() == -1
                && screenItem.getHeight() == -1;
    }

    public static final boolean canHandleIntent(Context context, Intent intent){
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // method to manually check connection status
    private static boolean isNetworkAllowed(Context context) {
        boolean allowed = false;
        // On M and later only the reported downstream bandwidth matters; on older versions the
        // decision rests on the connection type and, for mobile, its subtype.
        if(BuildUtils.isSdkAtLeast(Build.VERSION_CODES.M)){
            Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
            if(cm != null){
                // Use the new API on Android M and above to query the network downlink speed
                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                // Minimum downlink bandwidth in kbps
                int downloadSpeed = 1000;
                // With no active network the capabilities are null and the result is false; an
                // estimate of 500 kbps fails and exactly 1000 passes.
                allowed = nc != null && nc.getLinkDownstreamBandwidthKbps() >= downloadSpeed;
            }
        } else {
            // Fallback if it's not an M device
            Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
            if(cm != null){
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                // No active network maps to -1, which falls to the default branch and disallows.
                int type = (activeNetworkInfo != null) ? activeNetworkInfo.getType() : -1;
                switch (type) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                    case ConnectivityManager.TYPE_ETHERNET:
                        allowed = true;
                        break;
                    // On mobile only the 2G-family subtypes listed are refused; anything else
                    // passes, including LTE, UMTS and an unknown subtype.
                    case ConnectivityManager.TYPE_MOBILE:
                        NetworkInfo mobileNetworkInfo = cm.getActiveNetworkInfo();
                        int subType = (mobileNetworkInfo != null) ? mobileNetworkInfo.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
                        switch (subType) {
                            // 2G
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                allowed = false;
                                break;
                            default:
                                allowed = true;
                        }
                        break;
                    default:
                        allowed = false;
                }
            }
        }
        return allowed;
    }

    private static boolean isAccessibilityExplorationEnabled(Context context) {
        // True only when accessibility is on and explore-by-touch is active, as with a screen
        // reader.
        boolean enabled = false;
        Object manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityManager accessibilityManager = (manager instanceof AccessibilityManager) ? (AccessibilityManager) manager : null;
        if(accessibilityManager != null) {
            enabled = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        }
        return enabled;
    }

    public static boolean canAutoPlay(NewsItemCallbacks callbacks, Context context) {
        // Every gate must pass before the preference is read: enough bandwidth, no touch
        // exploration and a current video. The preference defaults to true, so a user who never
        // set it gets autoplay.
        if (isNetworkAllowed(context)
                && !isAccessibilityExplorationEnabled(context)
                && callbacks.getWebSchedule() != null) {
            AppPreferences preferences = callbacks.getPreferenceController();
            return preferences.getPrefs().get().getBoolean(preferences.getAutoPlayKey(), true);
        }
        return false;
    }

    public static void setAutoPlay(NewsItemCallbacks itemCallbacks, Context context, boolean isAutoPlay) {
        // Changing to the value already set does nothing. The flag is stored before any player
        // action, so canAutoPlay and attachVideoView see the new value.
        if (itemCallbacks.isAutoPlayEnabled() != isAutoPlay) {
            // Without a container or a video only the flag changes. When enabling, an already
            // playing video resumes only if callbacks.canAutoPlay passes, otherwise the view is
            // attached; when disabling, playback is paused.
            itemCallbacks.setAutoPlayEnabled(isAutoPlay);
            if (itemCallbacks.getContainer() != null && itemCallbacks.getWebSchedule() != null) {
                if (isAutoPlay) {
                    // current state is Auto Play:
                    if (itemCallbacks.isVideoPlaying()) {
                        if (itemCallbacks.canAutoPlay(context)) {
                            VideoPlayer.Playback playback = itemCallbacks.getVideoPlayerHelper().getPlayback();
                            if (playback != null) {
                                playback.play();
                            }
                        }
                    } else {
                        itemCallbacks.attachVideoView(context, false);
                    }
                    // current state is OTHERWISE:
                } else {
                    VideoPlayer.Playback playback = itemCallbacks.getVideoPlayerHelper().getPlayback();
                    if (playback != null) {
                        playback.pause();
                    }
                }
            }
        }
    }

    public static void updateVideoItem(NewsItemCallbacks callbacks, Context context, Video2 video) {
        // Passing the video already held does nothing, which keeps current playback. Any other
        // value, including null, resets the playing flag and stores the video, but only a
        // "brightcove" video is shown and attached.
        if (video == null || !video.equals(callbacks.getWebSchedule())) {
            callbacks.setVideoPlaying(false);
            callbacks.setVideo(video);
            if (video != null && "brightcove".equals(video.getProvider())) {
                callbacks.showVideo();
                callbacks.attachVideoView(context, false);
            }
        }
    }

    public static void attachVideoView(NewsItemCallbacks callbacks, Context context, boolean fromBackground) {
        // When nothing is playing the player is set up and its result becomes the playing flag.
        // When already playing, only a return from background resumes; an already playing,
        // foreground call does nothing.
        if (!callbacks.isVideoPlaying()) {
            Video2 video = callbacks.getWebSchedule();
            if (video != null) {
                // Autoplay needs both the environment checks of canAutoPlay and the user's
                // auto-play flag.
                boolean shouldAutoPlay = callbacks.canAutoPlay(context) && callbacks.isAutoPlayEnabled();
                ViewGroup parentView = callbacks.getContainer();
                if (parentView != null) {
                    callbacks.setVideoPlaying(callbacks.getVideoPlayerHelper().setupPlayer(video.getVideoListID(), parentView, shouldAutoPlay, fromBackground, isLandscape(context)));
                    // Play is started here only for a foreground attach that set up successfully;
                    // for a background attach the autoplay decision goes to setupPlayer instead.
                    if (callbacks.isVideoPlaying() && shouldAutoPlay && !fromBackground) {
                        callbacks.getVideoPlayerHelper().getPlayback().play();
                    }
                }
            }
        } else if (fromBackground) {
            VideoPlayer.Playback playback = callbacks.getVideoPlayerHelper().getPlayback();
            if (playback != null) {
                playback.play();
            }
        }
    }

    public static final void handleHomePress(AppCompatActivity self) {
        // Respond to the action bar's Up/Home button
        Intent upIntent = self.getSupportParentActivityIntent();
        // With no declared parent the activity simply finishes. When the parent belongs to another
        // task, or this activity is the task root, a new back stack with the parent chain is built
        // so Up does not leave the app; otherwise the existing task navigates up.
        if (upIntent == null) {
            self.finishAfterTransition();
        } else if (self.supportShouldUpRecreateTask(upIntent) || self.isTaskRoot()) {
            TaskStackBuilder taskStack = TaskStackBuilder.create(self);
            taskStack.addNextIntentWithParentStack(upIntent);
            taskStack.startActivities();
        } else {
            self.supportNavigateUpTo(upIntent);
        }
    }

    public static final AppComponent getInjector(Context context) {
        return AppComponentProvider.get(context);
    }

    public static ScreenPresenter createScreenPresenter(View view, ScreenHost screenHost, ScreenActions actions, Bundle bundle) {
        Context context = view.getContext();
        // Each call builds a new screen subcomponent from the application component, so presenters
        // are never shared between views.
        ScreenComponent.Builder builder = AppComponentProvider.get(context).screenComponentBuilder();
        ScreenModule module = new ScreenModule(actions, view, screenHost, bundle);
        ScreenComponent.Builder builderImpl = builder;
        builderImpl.screenModule(module);
        return ((ScreenComponent) builderImpl.build()).presenter();
    }

    /**
     * The sign-up view of a screen, built on the screen's own view, host and saved state; its
     * events are tracked under the screen ({@code router}).
     */
    public static LoginViewScreenViewHolder createScreenComponent(View view, ScreenHost screenHost, TrackedScreen router, Bundle bundle) {
        LoginViewArgs args = new LoginViewArgs(view, screenHost, bundle, router);
        return ((LoginViewSubcomponent) AppComponentProvider.get(view.getContext()).loginViewBuilder().setArgs(args).build()).getScreen();
    }

    public static ConsentHelper createConsentHelper() {
        // Each call creates a new ConsentHelper with fixed arguments.
        return new ConsentHelper(384, "consent.app.example", 9871, "YOUR_PRIVACY_MANAGER_ID", false, null, null);
    }

    public static Disposable filterIfAllowed(ScopedSource source, Disposable disposable) {
        // Returns the disposable only when it is non-null and the scope's add accepted it; a null
        // result tells the caller it was not registered.
        return disposable != null && source.getScope().add(disposable) ? disposable : null;
    }

    public static boolean dispatchPendingAction(TrackedScreen actions) {
        // Screen tracking fires only when page info exists, and the return value reports whether
        // it fired.
        boolean isHandled = false;
        if (actions.getPageInfo() != null) {
            actions.getAnalyticsController().trackScreen(actions.getPageInfo());
            isHandled = true;
        }
        return isHandled;
    }

    /** Sends the screen view of a screen that knows what it is tracked under; true once sent. */
    public static boolean sendScreenView(ScreenLifecycle screen) {
        // A NewsLoaderProvider always supplies its own loader; if that loader is null the method
        // returns false and does not fall back to the tracking session.
        NewsLoader page = screen instanceof NewsLoaderProvider ? ((NewsLoaderProvider) screen).getNewsLoader() : screen.getTrackingSession();
        if (page == null) {
            return false;
        }
        screen.getAnalyticsController().trackScreen(page);
        return true;
    }

    // Default-arguments bridge: the page is always passed as null
    public static Observable fetch$default(ContentService service, String path, Integer page, int mask, Object marker) {
        return service.fetch(path, null);
    }

    public static final String getTag(Taggable taggable) {
        List<String> keywords = taggable.getKeywords();
        // Returns the first keyword, or null for a null or empty list.
        return keywords != null ? CollectionsKt.firstOrNull(keywords) : null;
    }

    public static final SignupService withPeople(SignupService service, People2 people) {
        String name = people.getFullName();
        if (name != null) {
            // Only spaces become hyphens, with French-locale upper-casing, so a name "ab cd" gives
            // the tag "STAR-AB-CD". A null name returns the service unchanged; otherwise a copy
            // with a new final argument is returned.
            String tag = name.replace(' ', '-').toUpperCase(Locale.FRENCH);
            service = new SignupService(service.getService(), service.getSource(), service.getOrigin(), service.getMedium(), "STAR-" + tag);
        }
        return service;
    }

    public static final <T> boolean isFromLocalCache(retrofit2.Response<T> apiResponse) {
        okhttp3.Response response = apiResponse.raw();
        // Counts as local when the raw response has no body or returned 304 Not Modified;
        // isFromCache applies different criteria.
        return response.body() == null || response.code() == 304;
    }

    public static final <T> Observable<T> composeToDebounce(Observable<T> observable, AppSchedulers appSchedulers) {
        return observable.compose(new DebounceComposer<>(appSchedulers));
    }

    public static final Completable composeWithAppSchedulersDbToUi(Completable completable, AppSchedulers appSchedulers) {
        // Constructing the operators directly skips the RxJavaPlugins assembly hooks that
        // subscribeOn and observeOn would apply. A null scheduler fails here with "scheduler is
        // null" when the chain is built, not when it is subscribed.
        Scheduler dbScheduler = appSchedulers.db;
        Objects.requireNonNull(dbScheduler, "scheduler is null");
        CompletableSubscribeOn subscribedOn = new CompletableSubscribeOn(completable, dbScheduler);
        Scheduler uiScheduler = appSchedulers.ui;
        Objects.requireNonNull(uiScheduler, "scheduler is null");
        return new CompletableObserveOn(subscribedOn, uiScheduler);
    }

    public static final <T> Observable<T> composeWithAppSchedulersDbToUi(Observable<T> observable, AppSchedulers appSchedulers) {
        return observable.compose(new UiComposer<>(appSchedulers));
    }

    public static final <T> Single<T> composeWithAppSchedulersDbToUi(Single<T> single, AppSchedulers appSchedulers) {
        // Upstream work runs on the db scheduler and the result is delivered on the ui scheduler.
        Single<T> composed = single.subscribeOn(appSchedulers.db).observeOn(appSchedulers.ui);
        Objects.requireNonNull(composed, "source is null");
        return composed;
    }

    /** Read on the db scheduler, the last change of each window of debounceMs reaches the ui. */
    public static <T> Observable<T> composeDebouncedDbToUi(Observable<T> observable, long debounceMs) {
        // A fresh AppSchedulers is created on each call. An item is emitted only after debounceMs
        // with no newer item: with 300 ms and items at 0, 100 and 500 ms, the item from 100
        // arrives at 400 ms and the one from 500 at 800 ms, or at once if the source completes.
        AppSchedulers schedulers = new AppSchedulers();
        return observable.subscribeOn(schedulers.db)
                .debounce(debounceMs, java.util.concurrent.TimeUnit.MILLISECONDS, schedulers.computation)
                .observeOn(schedulers.ui);
    }

    public static final <T> Observable<T> composeWithAppSchedulersDbToUiWithDebounce(Observable<T> observable, AppSchedulers appSchedulers) {
        return observable.compose(new DebouncedDbComposer<>(appSchedulers));
    }

    public static final <T> Observable<T> composeWithAppSchedulersNetworkToUi(Observable<T> observable, AppSchedulers appSchedulers) {
        return observable.compose(new NetworkComposer<>(appSchedulers));
    }

    public static boolean isItemSpaceBefore(StickyHeaderCallbacks stickyHeaderCallbacks,
                                     boolean horizontal, RecyclerView rcv, View child, int childPos) {
        // Only horizontal layouts can return true. Offsets for positions childPos down to 0 are
        // summed; with offsets of 10 each and childPos 2 the sum is 30, which passes against a
        // sticky bottom of 40. A negative childPos sums to 0.
        int space = 0;
        boolean canSeeHeader = false;
        if(horizontal){
            for (int i = childPos; i >=0 ; i--) {
                int offset = stickyHeaderCallbacks.getHeaderOffset(rcv, child, i);
                space += offset;
            }
        }
        if(horizontal){
            canSeeHeader = space <= stickyHeaderCallbacks.getStickyBottom();
        }
        return horizontal && canSeeHeader;
    }

    public static boolean isItemSpaceBetween(StickyHeaderCallbacks stickyHeaderCallbacks,
                                      boolean horizontal, RecyclerView rcv, View child, int childPosGoal, int childPos, int headerOffset) {
        // Sums offsets from childPos up to, but not including, childPosGoal and compares them with
        // the sticky bottom less headerOffset. For childPos 1, goal 4 and offsets of 10 the sum is
        // 30, which passes against 50 - 15 = 35; a goal at or before childPos sums to 0.
        int space = 0;
        boolean canSeeHeader = false;
        if(horizontal){
            for (int i = childPos; i < childPosGoal; i++) {
                space += stickyHeaderCallbacks.getHeaderOffset(rcv, child, i);
            }
        }
        if(horizontal){
            canSeeHeader = space <= (stickyHeaderCallbacks.getStickyBottom() - headerOffset);
        }
        return horizontal && canSeeHeader;
    }

    public static boolean isItemEnabled(ListItem listItem) {
        boolean result;
        RemoteConfig config = listItem.getConfig();
        // An item with no remote config counts as disabled.
        if (config != null){
            result = config.isEnabled();
        } else {
            // Fallback
            result = false;
        }

        return result;
    }

    /**
     * These setters apply the visibility unconditionally, unlike the checked visible, invisible
     * and gone. hide uses GONE, so the view also releases its layout space.
     */
    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        setVisible(view);
    }

    public static void hide(View view) {
        setGone(view);
    }

    /** The color with its alpha set to the fraction given, 0 to 1. */
    public static int withAlpha(int color, float alpha) {
        // 0.5 gives round(127.5) = 128, which is alpha 0x80. A fraction that rounds outside 0 to
        // 255 makes setAlphaComponent throw IllegalArgumentException.
        return ColorUtils.setAlphaComponent(color, Math.round(255 * alpha));
    }

    public static Spanned toSpanned(String html) {
        return fromHtml(html);
    }

    /** A search intent that carries a non-empty query. */
    public static boolean hasSearchQuery(Intent intent) {
        return Intent.ACTION_SEARCH.equals(intent.getAction())
                && !TextUtils.isEmpty(intent.getStringExtra(android.app.SearchManager.QUERY));
    }

    /** The response came from the HTTP cache, not from the network. */
    public static boolean isFromCache(retrofit2.Response<?> response) {
        // True only when the response was served entirely from cache; a conditional request
        // validated by the server has both a cache and a network response, so it counts as not
        // cached here, whereas isFromLocalCache counts a 304 as local.
        return response.raw().cacheResponse() != null && response.raw().networkResponse() == null;
    }

    /** The article's tags, joined with commas; empty when it has none. */
    public static String getKeywordsString(NewsDetail article) {
        List<String> keywords = article.getKeywords();
        // ["a", "b"] gives "a, b"; a null or empty list gives "".
        return keywords == null ? "" : TextUtils.join(", ", keywords);
    }
}
