/*
 * Logs and reports an install referral to Google Analytics before passing it on. When the
 * broadcast arrives, onReceive reads the "referrer" extra and parses it into campaign fields with
 * parseReferrer. It sends an app-view hit with those fields on the application's APP_TRACKER. It
 * then hands the same intent to CampaignTrackingReceiver.
 */
package com.pritalio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.pritalio.util.MainApplication;

import java.util.Map;

public class CustomReceiver extends BroadcastReceiver {

    /**
     * Convert referrer string to map
     */

    Map<String, String> parseReferrer(String referrerString) {
        // MapBuilder reads the campaign query parameters out of the referrer string, and build
        // turns them into hit fields that setAll can merge into a hit.
        MapBuilder parser = new MapBuilder();
        parser.setCampaignParamsFromUrl(referrerString);

        return parser.build();
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        String referrer = intent.getExtras().getString("referrer");
        Log.v("GA_tracking", "lewat " + referrer);
        MainApplication application = (MainApplication) context.getApplicationContext();
        Tracker tracker = application.getTracker(MainApplication.TrackerId.APP_TRACKER);

        // Setting "&cd" on the tracker gives this and every later hit on the shared tracker this
        // screen name, not just the hit below.
        tracker.set("&cd","Acara TV Campaign");
        tracker.send(MapBuilder.createAppView()
                .setAll(parseReferrer(referrer))
                .build());

        // Call the CampaignTrackingReceiver to pass the referral Intent to Google Analytics.
        new CampaignTrackingReceiver().onReceive(context, intent);

    }

}
