/*
 * Robolectric tests of the categories tab against the FeedTestBase server: the first follows a
 * category card to CategoryActivity and then a post card on to the detail page, the second checks
 * that a categories feed the server does not serve still ends the refresh spinner.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesTest extends FeedTestBase {

    @Test
    public void theGridOpensACategorysPostsWhichOpenTheDetailPage() throws Exception {
        String actionUrl = server.base() + "/cat/action.json";
        // Of the four entries the third has no "url"; the grid is expected to hold only the first
        // two, so such an entry ends the list and "After" is never shown.
        server.put(CATEGORIES, new JSONArray()
                .put(new JSONObject().put("name", "Action").put("image", "https://img.example/a.jpg").put("url", actionUrl))
                .put(new JSONObject().put("name", "Drama").put("image", "https://img.example/d.jpg").put("url", "u"))
                .put(new JSONObject().put("name", "No url").put("image", "https://img.example/n.jpg"))
                .put(new JSONObject().put("name", "After").put("image", "https://img.example/f.jpg").put("url", "u"))
                .toString());
        // "heist_1080p" matches none of the earlier suffixes and first matches "_1080p", giving
        // quality "1080p", and its star category gives rating "⭐ 7.7"; "Chase" becomes the second
        // card.
        server.put("/cat/action.json", page(post("Heist", "c", new String[]{"heist_1080p"}, "⭐ 7.7"),
                post("Chase", "c", new String[]{"chase_hd"}, "Action")));
        splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout_tab_layout)).getTabAt(4).select();
        CategoriesFragment categories = fragment(main, CategoriesFragment.class);
        RecyclerView grid = categories.category_recyclerView;
        until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Drama", cardText(grid, 1, R.id.tv_category_name));

        // Tapping the first card must start CategoryActivity; its Intent is reused below so the
        // "categoriesList" extra reaches the built activity.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_cardView).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());

        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertEquals("Action", ((TextView) category.findViewById(R.id.tv_category_name)).getText().toString());
        RecyclerView posts = category.category_recyclerView;
        // The adapter is set only when the fetch succeeds, so the wait checks for it before
        // counting.
        until(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        assertEquals("Heist", cardText(posts, 0, R.id.tv_movie_name));
        assertEquals("1080p", cardText(posts, 0, R.id.tv_quality));
        assertEquals("⭐ 7.7", cardText(posts, 0, R.id.tv_rating));

        posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.latest_cardView).performClick();
        Intent detail = shadowOf(category).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Chase", ((MoviesList) detail.getSerializableExtra("moviesList")).getMovie_name());
    }

    @Test
    public void aGridThatCantBeHadStopsTheSpinner() throws Exception {
        splash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout_tab_layout)).getTabAt(4).select();
        CategoriesFragment categories = fragment(main, CategoriesFragment.class);
        // Both conditions are needed: the recorded request shows the fetch was tried, so a spinner
        // that had not yet started cannot pass.
        until(() -> server.requests().contains(CATEGORIES) && !categories.category__swip.isRefreshing());
    }
}
