/*
 * Checks how posts from the splash feed become cards in LatestMoviesFragment. One test goes
 * through the splash screen and MainActivity and checks the bound card texts and the intent a tap
 * starts. The other calls LatestMoviesFragment.moviesListOf directly on posts with missing fields.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LatestMoviesFragmentTest extends FeedTestBase {

    @Test
    public void theSplashFeedsPostsAsCards() throws Exception {
        // The links carry the quality: "one_fhd" is expected to show "2K", "two_se1_e1_480p"
        // "480p", and "three", with no quality part, an empty label.
        putSplash(new JSONArray()
                .put(post("One", "c", new String[]{"one_fhd"}, "⭐ 6.0"))
                .put(post("Two", "c", new String[]{"two_se1_e1_480p"}, "SERIES", "⭐ 9.0"))
                .put(post("Three", "c", new String[]{"three"}, "Drama")));
        splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment's root view is itself the RecyclerView.
        RecyclerView list = (RecyclerView) fragment(main, LatestMoviesFragment.class).getView();

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("One", cardText(list, 0, R.id.tv_movie_name));
        assertEquals("2K", cardText(list, 0, R.id.tv_quality));
        assertEquals("⭐ 6.0", cardText(list, 0, R.id.tv_rating));
        assertEquals("Two", cardText(list, 1, R.id.tv_movie_name));
        assertEquals("480p", cardText(list, 1, R.id.tv_quality));
        assertEquals("⭐ 9.0", cardText(list, 1, R.id.tv_rating));
        assertEquals("", cardText(list, 2, R.id.tv_quality));

        // Tapping card 1 starts MovieDetailActivity; the MoviesList it carries keeps the category
        // and the post's links as a JSON array string.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.latest_cardView).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        MoviesList two = (MoviesList) detail.getSerializableExtra("moviesList");
        assertEquals("SERIES", two.getMovie_category_check());
        assertEquals("[\"two_se1_e1_480p\"]", two.getMovie_all_link());
    }

    @Test
    public void postsBecomeCardsBySeriesFragmentsRules() throws Exception {
        // Set by hand because moviesListOf runs here without the splash screen that would
        // otherwise supply the colours.
        SplashActivity.quality_color = meta.getJSONObject("color");
        // C lacks "links" and D lacks "image", so the conversion meets both absent fields.
        JSONObject noLinks = post("C", "c", new String[]{"c_240p"}, "Drama");
        noLinks.remove("links");
        JSONObject noImage = post("D", "c", new String[]{});
        noImage.remove("image");
        JSONArray posts = new JSONArray()
                .put(post("A", "c", new String[]{"a_x", "a_ssd_hd", "a_4k"}, "MOVIES SERIES", "⭐ 5.0", "Extra"))
                .put(post("B", "c", new String[]{}))
                .put(noLinks)
                .put(noImage)
                .put(post("E", "c", new String[]{}));
        // Five posts give three cards: A, then a card with neither rating nor category, then the
        // link-less post, whose category becomes "MOVIES".
        java.util.List<MoviesList> cards = LatestMoviesFragment.moviesListOf(posts);

        assertEquals(3, cards.size());
        // From links "a_x", "a_ssd_hd" and "a_4k", the card gets "720p" and that label's colour
        // from the map; the rating comes from the "⭐" category, and "MOVIES SERIES" is kept whole.
        assertEquals("720p", cards.get(0).getMovie_quality());
        assertEquals("#FFFF00", cards.get(0).getMovie_quality_color());
        assertEquals("⭐ 5.0", cards.get(0).getMovie_rating());
        assertEquals("MOVIES SERIES", cards.get(0).getMovie_category_check());
        assertEquals(null, cards.get(1).getMovie_rating());
        assertEquals(null, cards.get(1).getMovie_category_check());
        assertEquals(null, cards.get(2).getMovie_all_link());
        assertEquals(null, cards.get(2).getMovie_quality());
        assertEquals("MOVIES", cards.get(2).getMovie_category_check());
    }
}
