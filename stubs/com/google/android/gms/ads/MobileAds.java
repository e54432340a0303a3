/*
 * Stand-in for Google Mobile Ads (play-services-ads is an ad service and is not rebuilt). There
 * is no ad server here: initializing does nothing, and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
