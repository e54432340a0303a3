/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt). No ad server is
 * reachable, so an ad never loads: isLoaded() is false, show() does nothing, and the screens take
 * their no-ad branch.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
