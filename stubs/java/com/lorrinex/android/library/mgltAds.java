/*
 * Stand-in for the ad library com.lorrinex.android.library: a banner that never loads an ad.
 */
package com.lorrinex.android.library;

import android.app.Activity;
import android.widget.RelativeLayout;

public class mgltAds {
    public mgltAds(Activity activity) {
    }

    public void loadBanner(RelativeLayout layout) {
    }
}
