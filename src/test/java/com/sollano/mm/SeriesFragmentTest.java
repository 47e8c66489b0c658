/*
 * Checks under Robolectric that the third tab's SeriesFragment shows numbered JSON pages under
 * SERIES as cards. It adds the next page on scroll, reloads page 0 on refresh, opens
 * MovieDetailActivity from a card and asks again for a failed page.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SeriesFragmentTest extends FeedTestBase {

    @Test
    public void pagesOfSeriesAsCardsAppendedAtTheListsEnd() throws Exception {
        server.put(SERIES + "0.json", page(
                post("Kdrama", "c", new String[]{"k_se1_ep1_hhd"}, "SERIES", "⭐ 8.1"),
                post("Film", "c", new String[]{"f_sd"}, "Drama")));
        server.put(SERIES + "1.json", page(post("Anime", "c", new String[]{"a_ssd"}, "⭐ 6.5", "SERIES")));
        server.put(SERIES + "2.json", page(post("Later", "c", new String[]{"l_sd"}, "SERIES")));
        // SplashActivity does not run here, so the quality colours it would read from the feed are
        // set by hand before the cards draw.
        SplashActivity.quality_color = meta.getJSONObject("color");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout_tab_layout)).getTabAt(2).select();
        SeriesFragment series = fragment(main, SeriesFragment.class);
        RecyclerView list = series.series_recyclerView;
        // Both posts of page 0 appear, including the one tagged Drama rather than SERIES.
        until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("Kdrama", cardText(list, 0, R.id.tv_movie_name));
        // The quality label follows the link's suffix: _hhd shows 1080p, _sd 480p and, on page 1,
        // _ssd 360p.
        assertEquals("1080p", cardText(list, 0, R.id.tv_quality));
        assertEquals("⭐ 8.1", cardText(list, 0, R.id.tv_rating));
        assertEquals("480p", cardText(list, 1, R.id.tv_quality));

        // A small scroll asks for page 1, whose one card is added after the first two.
        list.smoothScrollBy(0, 50);
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Anime", cardText(list, 2, R.id.tv_movie_name));
        assertEquals("360p", cardText(list, 2, R.id.tv_quality));
        assertEquals("⭐ 6.5", cardText(list, 2, R.id.tv_rating));
        idleFor(1);
        // After idling, page_no is still 1: one scroll fetched one page, not page 2 as well.
        assertEquals(1, series.page_no);

        series.onRefresh();
        // Refresh drops the added card and shows page 0 again.
        until(() -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.latest_cardView).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SERIES", ((MoviesList) detail.getSerializableExtra("moviesList")).getMovie_category_check());
    }

    @Test
    public void aPageThatFailsStopsTheSpinnerAndIsAskedForAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout_tab_layout)).getTabAt(2).select();
        SeriesFragment series = fragment(main, SeriesFragment.class);
        // No SERIES page is put, so page 0 gets a 404, and the spinner must still stop.
        until(() -> server.requests().contains(SERIES + "0.json") && !series.series_swip.isRefreshing());

        series.iv_btn.performClick();
        until(() -> !series.series_swip.isRefreshing());
        // The retry button asks for page 0 a second time.
        assertEquals(2, server.requests().stream().filter((SERIES + "0.json")::equals).count());
    }
}
