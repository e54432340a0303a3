/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt). Since no ad loads, no
 * ad is ever closed and onAdClosed is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
