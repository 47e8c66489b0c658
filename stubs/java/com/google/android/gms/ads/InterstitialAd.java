/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads). The real play-services-ads 19.0.1 is
 * served, but under Robolectric its loadAd throws IllegalStateException for want of the
 * com.google.android.gms.version meta-data that only a manifest merger writes, and with it the SDK
 * would reach for Google's ad servers, which this machine has no way to. This one never loads an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
