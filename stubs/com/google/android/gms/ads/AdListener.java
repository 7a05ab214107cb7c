/*
 * Plain stand-in for AdMob's ad listener (an ad service is not rebuilt).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
