// A stand-in for Google Analytics v4's Tracker, not the real SDK: each hit sent is kept in memory
// (the tracker's own fields, then the hit's) instead of being dispatched.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean autoActivityTracking = true;
    private boolean anonymizeIp;

    Tracker() {
    }

    public void set(String key, String value) {
        if (key != null) {
            fields.put(key, value);
        }
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        if (anonymizeIp) {
            hit.put("&aip", "1");
        }
        if (params != null) {
            hit.putAll(params);
        }
        sentHits.add(hit);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void setAnonymizeIp(boolean anonymize) {
        anonymizeIp = anonymize;
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
