/*
 * Stand-in for Google's ad service (not served; ads are not rebuilt). No network and nothing
 * drawn: each request and show is logged under the tag "Ads".
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
