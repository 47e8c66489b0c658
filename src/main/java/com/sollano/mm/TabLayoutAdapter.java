/*
 * Creates the pager's five tab fragments by position. Each creation raises the shared
 * SplashActivity.adcount and starts loading an interstitial ad. The ad's listener shows it once
 * loaded if the count is above 3, then resets the count, and reloads the ad after it closes.
 */
package com.sollano.mm;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TabLayoutAdapter extends FragmentPagerAdapter {
    /**
     * Returned by getCount; positions from 5 up have no case and get null from getItem.
     */
    private int totalTabs;
    Context context;
    InterstitialAd mInterstitialAd;
    public TabLayoutAdapter(FragmentManager fm, int totalTabs, Context context) {
        super(fm);
        this.totalTabs = totalTabs;
        this.context=context;

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // the position yet, so adcount counts fragment creations rather than tab switches.
        switch (position) {
            case 0:
                SplashActivity.adcount++;
                loadAd(context);
                return new LatestMoviesFragment();
            case 1:
                SplashActivity.adcount++;
                loadAd(context);
                return new MoviesFragment();
            case 2:
                SplashActivity.adcount++;
                loadAd(context);
                return new SeriesFragment();
            case 3:
                SplashActivity.adcount++;
                loadAd(context);
                return new TrailersFragment();
            case 4:
                SplashActivity.adcount++;
                loadAd(context);
                return new CategoriesFragment();

            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return totalTabs;
    }

    public void loadAd(final Context context) {
        try {
            // Each call builds a new ad and stores it in the single field, which the listener
            // below uses.
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(SplashActivity.admobIntID);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                                              @Override
                                              public void onAdLoaded() {
                                                  // adcount is raised before loadAd, so it already
                                                  // includes this creation. Example: the fourth
                                                  // creation makes it 4, which is above 3, so the ad
                                                  // shows when loaded and the count returns to 0; at 3
                                                  // the ad loads but stays hidden.
                                                  if(SplashActivity.adcount>3) {
                                                      mInterstitialAd.show();
                                                      SplashActivity.adcount = 0;
                                                  }
                                              }

                                              @Override
                                              public void onAdFailedToLoad(int i) {
                                              }

                                              @Override
                                              public void onAdOpened() {
                                              }

                                              @Override
                                              public void onAdLeftApplication() {
                                              }

                                              @Override
                                              public void onAdClosed() {
                                                  // After the reload, the next onAdLoaded shows the ad
                                                  // again only once adcount has passed 3 again.
                                                  mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                              }

                                              @Override
                                              public void onAdClicked() {
                                              }
                                          }
            );
        } catch (Exception e) {
        }
    }
}
