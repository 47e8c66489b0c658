/*
 * Stand-in for the ad library com.lorrinex.android.library (not served by any registry here).
 * It shows no ad: banners stay empty, and an interstitial hands straight on to its listener's
 * otherEvent, so the action behind the ad goes on.
 */
package com.lorrinex.android.library;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Ads {
    public Ads(Activity activity) {
    }

    public void loadAutoBanner(RelativeLayout layout, int fbAd, int adMob, String fbBannerID, String admobBannerID) {
    }

    public void showINTAuto(int fbAd, int adMob, String admobIntID, String fbIntID, String title, String message,
                            boolean showLoading, String placement, adListener listener) {
        listener.otherEvent(placement, admobIntID);
    }
}
