/*
 * Reads the device's ANDROID_ID from secure settings and returns an empty string if the read fails
 * with StackOverflowError.
 */
package com.pritalio.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getAndroidId(Context ctx){
        String androidId = "";

        try {
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (StackOverflowError e){
            // keep the empty id
        }

        return androidId;
    }
}
