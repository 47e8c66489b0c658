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
        server.put(SERIES + "1.json", page(post("Anime", "c", new String[]{"a_ssd"}, "SERIES")));
        SplashActivity.quality_color = meta.getJSONObject("color");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout_tab_layout)).getTabAt(2).select();
        SeriesFragment series = fragment(main, SeriesFragment.class);
        RecyclerView list = series.series_recyclerView;
        until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("Kdrama", cardText(list, 0, R.id.tv_movie_name));
        assertEquals("1080p", cardText(list, 0, R.id.tv_quality));
        assertEquals("⭐ 8.1", cardText(list, 0, R.id.tv_rating));
        assertEquals("480p", cardText(list, 1, R.id.tv_quality));

        list.smoothScrollBy(0, 50);
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Anime", cardText(list, 2, R.id.tv_movie_name));
        assertEquals("360p", cardText(list, 2, R.id.tv_quality));

        series.onRefresh();
        until(() -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.latest_cardView).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SERIES", ((MoviesList) detail.getSerializableExtra("moviesList")).getMovie_category_check());
    }
}
