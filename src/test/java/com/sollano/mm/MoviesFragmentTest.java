/*
 * Checks MoviesFragment, which loads numbered pages from the LATEST feed and turns their posts
 * into cards. Page 0 loads on start, a scroll to the list's end or a tap on iv_btn asks for the
 * next page, and onRefresh starts again from page 0. One test checks card contents, refresh and
 * taps; the other checks paging and a page that fails.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoviesFragmentTest extends FeedTestBase {

    @Test
    public void pagesOfMoviesAsCardsWithoutExactSeries() throws Exception {
        // Beta, whose only category is "SERIES", is expected to be left out, while Gamma's "SERIES
        // KOREAN" keeps it, so page 0 gives two cards.
        server.put(LATEST + "0.json", page(
                post("Alpha", "c", new String[]{"alpha_hd", "alpha_4k"}, "Drama", "⭐ 7.5"),
                post("Beta", "c", new String[]{"beta_720p"}, "SERIES"),
                post("Gamma", "c", new String[]{"gamma_x", "gamma_2k"}, "SERIES KOREAN", "Drama")));
        server.put(LATEST + "1.json", page(post("Delta", "c", new String[]{"delta_240p"}, "⭐ 6.0", "Action")));
        // Set by hand because no splash screen runs in these tests to supply the colours.
        SplashActivity.quality_color = meta.getJSONObject("color");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoviesFragment movies = fragment(main, MoviesFragment.class);
        RecyclerView list = movies.latest_recyclerView;
        until(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("Alpha", cardText(list, 0, R.id.tv_movie_name));
        assertEquals("⭐ 7.5", cardText(list, 0, R.id.tv_rating));
        assertEquals("720p", cardText(list, 0, R.id.tv_quality));
        TextView quality = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_quality);
        // Alpha's links "alpha_hd" and "alpha_4k" give "720p", whose map colour "#FFFF00" shows as
        // 0xFFFFFF00.
        assertEquals(0xFFFFFF00, ((ColorDrawable) quality.getBackground()).getColor());
        assertEquals("Gamma", cardText(list, 1, R.id.tv_movie_name));
        assertEquals("2K", cardText(list, 1, R.id.tv_quality));
        // Gamma has no "⭐" category, so its rating shows as "⭐ 0.0".
        assertEquals("⭐ 0.0", cardText(list, 1, R.id.tv_rating));
        assertFalse(movies.latest_swip.isRefreshing());

        // Loads page 1 and appends Delta as the third card.
        movies.iv_btn.performClick();
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Delta", cardText(list, 2, R.id.tv_movie_name));
        assertEquals("240p", cardText(list, 2, R.id.tv_quality));
        assertEquals("⭐ 6.0", cardText(list, 2, R.id.tv_rating));

        // Reloads from page 0, dropping Delta, so 0.json has now been asked twice.
        movies.onRefresh();
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, server.requests().stream().filter((LATEST + "0.json")::equals).count());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.latest_cardView).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Gamma", ((MoviesList) detail.getSerializableExtra("moviesList")).getMovie_name());
    }

    @Test
    public void theListsEndAsksForOnePageAndAPageThatFailsIsAskedForAgain() throws Exception {
        // Only pages 0 to 2 exist on the server; page 3 is never put.
        for (int page = 0; page < 3; page++) {
            server.put(LATEST + page + ".json", page(post("Page " + page, "c", new String[]{"p_hd"}, "Drama")));
        }
        SplashActivity.quality_color = meta.getJSONObject("color");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoviesFragment movies = fragment(main, MoviesFragment.class);
        RecyclerView list = movies.latest_recyclerView;
        until(() -> list.getAdapter().getItemCount() == 1);
        // Scrolling to the end loads the next page; after a second more of looper time, page_no of
        // 1 shows that only one page was asked for.
        list.smoothScrollBy(0, 50);
        until(() -> list.getAdapter().getItemCount() >= 2);
        idleFor(1);
        assertEquals(1, movies.page_no);

        movies.iv_btn.performClick();
        until(() -> list.getAdapter().getItemCount() == 3);
        // Page 3 is missing, so each tap asks for it again; the two taps give two requests for
        // 3.json.
        for (int tap = 0; tap < 2; tap++) {
            movies.iv_btn.performClick();
            until(() -> !movies.latest_swip.isRefreshing());
        }
        assertEquals(2, server.requests().stream().filter((LATEST + "3.json")::equals).count());
    }
}
