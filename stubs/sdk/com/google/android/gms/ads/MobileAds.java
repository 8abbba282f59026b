/*
 * Stand-in for the Mobile Ads SDK (play-services-ads), which no registry serves: it only notes
 * the app id in the log.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized for " + applicationId);
    }
}
