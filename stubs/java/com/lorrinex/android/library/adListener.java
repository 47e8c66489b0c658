/*
 * Stand-in for the ad library com.lorrinex.android.library: what an interstitial reports back.
 * The stand-in Ads only ever calls otherEvent, as no ad is shown.
 */
package com.lorrinex.android.library;

public interface adListener {
    void adShown(Object placement, Object id);

    void otherEvent(Object placement, Object id);
}
