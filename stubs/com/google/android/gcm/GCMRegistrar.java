/*
 * Stand-in for Google's GCM client library, which no registry serves: the members this app calls.
 * register asks Google Services Framework for an id as the client does; GCMBaseIntentService keeps
 * the id that comes back.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public final class GCMRegistrar {

    private static final String GSF_PACKAGE = "com.google.android.gsf";
    private static final String PROPERTY_REG_ID = "regId";

    /** Throws where the device cannot use GCM: too old, or no Google Services Framework. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
        try {
            context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
        }
    }

    /** Throws unless the manifest declares the service GCM hands its intents to. */
    public static void checkManifest(Context context) {
        ComponentName service = new ComponentName(context, context.getPackageName() + ".GCMIntentService");
        try {
            context.getPackageManager().getServiceInfo(service, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No service " + service.getClassName() + " in the manifest");
        }
    }

    /** The id GCM gave this app, or "" before registration. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage(GSF_PACKAGE);
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        intent.putExtra("sender", TextUtils.join(",", senderIds));
        context.startService(intent);
    }

    public static void onDestroy(Context context) {
        // This client registers no receiver of its own, so there is nothing to release.
    }

    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
