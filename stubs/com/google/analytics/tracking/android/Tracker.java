/*
 * Stand-in for Google Analytics v3, which no registry serves: a hit is the tracker's fields plus
 * the hit's own, written to the log (tag GAV3) instead of Google's servers.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final Map<String, String> fields = new TreeMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(fields);
        hit.putAll(params);
        Log.i("GAV3", "hit " + hit);
    }
}
