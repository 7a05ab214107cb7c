/*
 * Stand-in for Google Analytics v3, which no registry serves: takes the install referrer and
 * writes it to the log (tag GAV3) instead of keeping it for Google's servers.
 */
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GAV3", "campaign " + intent.getStringExtra("referrer"));
    }
}
