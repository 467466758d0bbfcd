// A stand-in for the Outbrain SDK's entry point (com.outbrain.OBSDK), not the real SDK, which is
// not served here: it keeps the registered app key, the test mode and the cards reported on
// screen (viewability) and the feed requests; a feed request is answered with no recommendation
// (an ad never fills).
package com.outbrain.OBSDK;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.OutbrainItem;

public final class Outbrain {
    private static String appKey;
    private static boolean testMode;
    private static final List<String> viewed = new ArrayList<>();
    // one entry a feed request: the page's URL, the widget id and the first block asked for
    public static final List<String> requests = new ArrayList<>();

    private Outbrain() {
    }

    public static synchronized void register(Context context, String key) throws OutbrainException {
        if (key == null || key.isEmpty()) {
            throw new OutbrainException("Outbrain partner key is missing");
        }
        appKey = key;
    }

    public static synchronized void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    // one entry a card on screen: its request key and the recommendation's position
    public static synchronized void reportViewed(String key, String position) {
        viewed.add(key + "#" + position);
    }

    public interface RecommendationsListener {
        void onRecommendations(List<OutbrainItem> items);
    }

    // the feed's next blocks for a page and widget, from widgetIndex on
    public static void fetchRecommendations(String url, String widgetId, int widgetIndex, RecommendationsListener listener) {
        synchronized (requests) {
            requests.add(url + " " + widgetId + " " + widgetIndex);
        }
        listener.onRecommendations(new ArrayList<OutbrainItem>());
    }
}
