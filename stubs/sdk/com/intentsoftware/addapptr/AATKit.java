// A stand-in for the AATKit ad SDK (com.intentsoftware.addapptr), not the real SDK, which is not
// served here. It keeps its configuration and placements. Each ad space reported is recorded and
// logged, and its placement's ad asked of the stub server (GET <stub.base.url>ads/<placement>.json,
// off the main thread); on the main thread the delegate then hears onNoAd, or onHaveAd once the ad
// is kept: a native ad (getNativeAd), a banner's view showing its picture (getPlacementView), or a
// fullscreen ad that showPlacement shows as a full-screen dialog, which closes itself after the
// ad's duration, or sooner at a tap or back, the delegate then hearing onResumeAfterAd.
package com.intentsoftware.addapptr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.intentsoftware.addapptr.ad.NativeAdData;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public final class AATKit {

    /** Told what happens to the placements. */
    public interface Delegate {
        void onNoAd(int placementId);

        void onHaveAd(int placementId);

        void onResumeAfterAd(int placementId);
    }

    /** An ad kept for its placement: the stub server's answer, and a banner's or fullscreen ad's picture. */
    private static final class Ad {
        final JSONObject json;
        final Bitmap picture;

        Ad(JSONObject json, Bitmap picture) {
            this.json = json;
            this.picture = picture;
        }
    }

    private static AATKitConfiguration configuration;
    private static final List<String> placementNames = new ArrayList<>();
    private static final Map<Integer, PlacementSize> placementSizes = new HashMap<>();
    private static final Set<AdNetwork> enabledNetworks = EnumSet.allOf(AdNetwork.class);
    private static final Set<AdNetwork> keywordTargetingNetworks = EnumSet.noneOf(AdNetwork.class);
    private static final Map<NativeAdData, ViewGroup> attachedNativeAds = new HashMap<>();
    private static final Map<Integer, Ad> ads = new HashMap<>();
    /** The name of each placement an ad space was reported for, in order. */
    public static final List<String> adSpaces = new ArrayList<>();
    private static int logLevel;
    private static boolean debugScreen;

    private AATKit() {
    }

    public static synchronized void init(AATKitConfiguration config) {
        configuration = config;
    }

    public static synchronized void reconfigure(AATKitRuntimeConfiguration runtimeConfiguration) {
        checkInitialized();
        configuration.setConsentRequired(runtimeConfiguration.isConsentRequired());
        configuration.setConsent(runtimeConfiguration.getConsent());
    }

    public static synchronized void addAdNetworkForKeywordTargeting(AdNetwork network) {
        keywordTargetingNetworks.add(network);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void enableDebugScreen() {
        debugScreen = true;
    }

    public static void disableDebugScreen() {
        debugScreen = false;
    }

    public static synchronized void setNetworkEnabled(AdNetwork network, boolean enabled) {
        if (enabled) {
            enabledNetworks.add(network);
        } else {
            enabledNetworks.remove(network);
        }
    }

    /** The id of the placement with this name, or -1 when there is none. */
    public static synchronized int getPlacementIdForName(String name) {
        return placementNames.indexOf(name);
    }

    public static synchronized int createPlacement(String name, PlacementSize size) {
        checkInitialized();
        int id = getPlacementIdForName(name);
        if (id == -1) {
            placementNames.add(name);
            id = placementNames.size() - 1;
            placementSizes.put(id, size);
        }
        return id;
    }

    public static int createRewardedVideoPlacement(String name) {
        return createPlacement(name, PlacementSize.Fullscreen);
    }

    /** A place where an ad could show: the placement's ad is asked of the stub server. */
    public static void reportAdSpaceForPlacement(int placementId) {
        String name;
        synchronized (AATKit.class) {
            if (placementId < 0 || placementId >= placementNames.size()) {
                throw new IllegalArgumentException("Unknown placement " + placementId);
            }
            name = placementNames.get(placementId);
            adSpaces.add(name);
        }
        new Thread(() -> {
            Ad ad = fetch(name);
            new Handler(Looper.getMainLooper()).post(() -> answer(placementId, name, ad));
        }).start();
    }

    /** Keeps the ad that came, and tells the delegate whether one did. */
    private static void answer(int placementId, String name, Ad ad) {
        AATKitConfiguration config;
        synchronized (AATKit.class) {
            config = configuration;
            if (ad != null) {
                ads.put(placementId, ad);
            }
        }
        Log.i("AATKit", "ad space of placement " + name + " (" + placementSizes.get(placementId) + "): " + (ad == null ? "no ad" : ad.json.optString("format") + " ad"));
        if (config == null || config.getDelegate() == null) {
            return;
        }
        if (ad == null) {
            config.getDelegate().onNoAd(placementId);
        } else {
            config.getDelegate().onHaveAd(placementId);
        }
    }

    /** The placement's ad at the stub server, with its picture unless native; null when there is none. */
    private static Ad fetch(String name) {
        try {
            JSONObject json = new JSONObject(new String(read("ads/" + name + ".json"), StandardCharsets.UTF_8));
            if ("native".equals(json.optString("format"))) {
                return new Ad(json, null);
            }
            byte[] picture = read(json.getString("image"));
            return new Ad(json, BitmapFactory.decodeByteArray(picture, 0, picture.length));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The body of the stub server's answer at this address (relative to stub.base.url, or full). */
    private static byte[] read(String address) throws IOException {
        String base = System.getProperty("stub.base.url");
        if (base == null) {
            throw new IOException("stub.base.url is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(base), address).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The native ad kept for the placement. */
    public static synchronized NativeAdData getNativeAd(int placementId) {
        JSONObject ad = ads.get(placementId).json;
        return new NativeAdData(ad.optString("title", null), ad.optString("description", null), ad.optString("callToAction", null),
                ad.optString("image", null), ad.optString("icon", null), AdNetwork.valueOf(ad.optString("network")));
    }

    /** A view showing the picture of the banner ad kept for the placement. */
    public static synchronized View getPlacementView(int placementId) {
        return picture(configuration.application, placementId, ads.get(placementId));
    }

    private static ImageView picture(Context context, int placementId, Ad ad) {
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setImageBitmap(ad.picture);
        view.setContentDescription("ad " + placementNames.get(placementId));
        return view;
    }

    /**
     * Shows the fullscreen ad kept for the placement as a full-screen dialog over the context's
     * screen, once; false when there is none.
     */
    public static boolean showPlacement(Context context, int placementId) {
        Ad ad;
        synchronized (AATKit.class) {
            ad = ads.remove(placementId);
        }
        if (ad == null) {
            return false;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = picture(context, placementId, ad);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        Handler main = new Handler(Looper.getMainLooper());
        Runnable close = dialog::dismiss;
        dialog.setOnDismissListener(d -> {
            main.removeCallbacks(close);
            Log.i("AATKit", "fullscreen ad of placement " + placementNames.get(placementId) + " closed");
            AATKitConfiguration config = configuration;
            if (config != null && config.getDelegate() != null) {
                config.getDelegate().onResumeAfterAd(placementId);
            }
        });
        dialog.show();
        main.postDelayed(close, ad.json.optInt("duration") * 1000L);
        Log.i("AATKit", "fullscreen ad of placement " + placementNames.get(placementId) + " shown for " + ad.json.optInt("duration") + " s");
        return true;
    }

    public static String getNativeAdTitle(NativeAdData nativeAd) {
        return nativeAd.title;
    }

    public static String getNativeAdDescription(NativeAdData nativeAd) {
        return nativeAd.description;
    }

    public static String getNativeAdCallToAction(NativeAdData nativeAd) {
        return nativeAd.callToAction;
    }

    public static String getNativeAdImageUrl(NativeAdData nativeAd) {
        return nativeAd.imageUrl;
    }

    public static String getNativeAdIconUrl(NativeAdData nativeAd) {
        return nativeAd.iconUrl;
    }

    public static AdNetwork getNativeAdNetwork(NativeAdData nativeAd) {
        return nativeAd.network;
    }

    public static synchronized void attachNativeAdToLayout(NativeAdData nativeAd, ViewGroup layout, View mainImageView, View iconView) {
        attachedNativeAds.put(nativeAd, layout);
    }

    public static synchronized void detachNativeAdFromLayout(NativeAdData nativeAd) {
        attachedNativeAds.remove(nativeAd);
    }

    private static void checkInitialized() {
        if (configuration == null) {
            throw new IllegalStateException("AATKit.init must be called first");
        }
    }
}
