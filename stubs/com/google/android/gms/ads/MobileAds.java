/*
 * Stand-in for Google's ad service (not served; ads are not rebuilt). No network and nothing
 * drawn: each request and show is logged under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "initialized for " + applicationId);
    }
}
