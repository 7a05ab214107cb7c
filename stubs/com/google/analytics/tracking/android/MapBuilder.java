/*
 * Stand-in for Google Analytics v3, which no registry serves: builds a hit's fields, keyed by the
 * measurement protocol's parameter names.
 */
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private static final String[][] CAMPAIGN_FIELDS = {
            {"utm_campaign", "&cn"}, {"utm_content", "&cc"}, {"utm_medium", "&cm"},
            {"utm_source", "&cs"}, {"utm_term", "&ck"}, {"gclid", "&gclid"}};

    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public MapBuilder set(String key, String value) {
        map.put(key, value);
        return this;
    }

    public MapBuilder setAll(Map<String, String> params) {
        if (params != null) {
            map.putAll(params);
        }
        return this;
    }

    /** Reads the utm_* parameters (and gclid) of a URL or a bare query string into their fields. */
    public MapBuilder setCampaignParamsFromUrl(String utmParams) {
        if (utmParams == null) {
            return this;
        }
        String query = utmParams.contains("?") ? utmParams.substring(utmParams.indexOf('?') + 1) : utmParams;
        Uri uri = Uri.parse("http://campaign/?" + query);
        for (String[] field : CAMPAIGN_FIELDS) {
            String value = uri.getQueryParameter(field[0]);
            if (value != null) {
                map.put(field[1], value);
            }
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
