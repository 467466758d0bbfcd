// A stand-in for the AATKit ad SDK (com.intentsoftware.addapptr), not the real SDK, which is not
// served here. It keeps its configuration and placements; no placement ever gets an ad, and each
// ad space reported is recorded, logged and answered with onNoAd to the delegate.
package com.intentsoftware.addapptr;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.intentsoftware.addapptr.ad.NativeAdData;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AATKit {

    /** Told what happens to the placements. */
    public interface Delegate {
        void onNoAd(int placementId);
    }

    private static AATKitConfiguration configuration;
    private static final List<String> placementNames = new ArrayList<>();
    private static final Map<Integer, PlacementSize> placementSizes = new HashMap<>();
    private static final Set<AdNetwork> enabledNetworks = EnumSet.allOf(AdNetwork.class);
    private static final Set<AdNetwork> keywordTargetingNetworks = EnumSet.noneOf(AdNetwork.class);
    private static final Map<NativeAdData, ViewGroup> attachedNativeAds = new HashMap<>();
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

    /** A place where an ad could show; as no ad ever fills, the delegate hears onNoAd. */
    public static void reportAdSpaceForPlacement(int placementId) {
        AATKitConfiguration config;
        String name;
        synchronized (AATKit.class) {
            if (placementId < 0 || placementId >= placementNames.size()) {
                throw new IllegalArgumentException("Unknown placement " + placementId);
            }
            config = configuration;
            name = placementNames.get(placementId);
            adSpaces.add(name);
        }
        Log.i("AATKit", "ad space of placement " + name + " (" + placementSizes.get(placementId) + "): no ad");
        if (config != null && config.getDelegate() != null) {
            config.getDelegate().onNoAd(placementId);
        }
    }

    /** Shows the placement's loaded ad; as no ad ever fills, nothing is shown and false returned. */
    public static synchronized boolean showPlacement(int placementId) {
        return false;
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
