/*
 * Returns the launcher icon resource, ic_launcher, on every API level.
 */
package com.pritalio.util;

import android.os.Build;

import com.pritalio.acaratv.R;

public final class IconUtils {
    private static final String tag = IconUtils.class.getSimpleName();

    public static int getLauncherIcon() {
        boolean hasIconLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        if (hasIconLollipop) {
        }

        return R.drawable.ic_launcher;
    }
}
