/*
 * Maps pager positions 0 to 4 to new Description, Story, Review, Cast and Resolution fragments and
 * reports totalTabs as the page count, so the count passed in sets how many of them the pager asks
 * for.
 */
package com.sollano.mm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Supplies the detail page's tabs: Description, Story, Review, Cast and Quality.
 */
public class MovieDetailAdapter extends FragmentPagerAdapter {
    private int totalTabs;

    public MovieDetailAdapter(FragmentManager fm, int totalTabs) {
        super(fm);
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MoviesDescriptionFragment();
            case 1:
                return new MoviesStoryFragment();
            case 2:
                return new MoviesReviewFragment();
            case 3:
                return new CastFragment();
            case 4:
                return new ResolutionFragment();
            // Positions from five on get null, so totalTabs must stay at five or below.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
