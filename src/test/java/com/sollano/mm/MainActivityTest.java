/*
 * Checks that MainActivity shows five titled tabs that stay in step with its ViewPager, in both
 * directions. It also checks the static SplashActivity.adcount, which goes up as pager pages are
 * created.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends FeedTestBase {

    @Test
    public void fiveTabsKeptInStepWithThePagerAndPageCreationsCounted() {
        // The counter is static, so it is reset to keep earlier activity creations out of the
        // counts.
        SplashActivity.adcount = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_tab_layout);
        ViewPager pager = main.findViewById(R.id.tablayout_viewpager);

        String[] titles = {"Latest", "Movies", "Series", "Trailers", "Categories"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        assertEquals(5, pager.getAdapter().getCount());
        // the first page and its neighbour
        assertEquals(2, SplashActivity.adcount);

        // With the pager's default of one page on each side, moving to page 3 creates pages 2, 3
        // and 4, so the count goes from 2 to 5.
        tabs.getTabAt(3).select();
        until(() -> pager.getCurrentItem() == 3);
        assertEquals(5, SplashActivity.adcount);
        TrailersFragment trailers = (TrailersFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TrailersFragment).findFirst().get();
        assertNotNull(trailers.getView());
        // The Trailers page's root is a ViewGroup whose first child is a TextView reading
        // "Trailers".
        assertEquals("Trailers", ((TextView) ((android.view.ViewGroup) trailers.getView()).getChildAt(0)).getText());

        // Moving the pager must move the tab selection too, and going back to page 1 must leave
        // the count at 5.
        pager.setCurrentItem(1);
        until(() -> tabs.getSelectedTabPosition() == 1);
        assertEquals(5, SplashActivity.adcount);
    }
}
