/*
 * Checks MovieDetailActivity on the fixed movie and series contents from FeedTestBase. The tests
 * cover its tabs, description, story, review, cast, quality and download lists, and how a fetched
 * description replaces or falls back to the post's story. Most tests run splash() first so the app
 * holds the feed's settings before the detail page opens. The trailer tests serve ffmpeg-made or
 * broken media and follow the player into landscape, through retries and after a "-" trailer.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MovieDetailActivityTest extends FeedTestBase {

    @Test
    public void aMoviesNameDescriptionStoryReviewsAndDownloadRows() throws Exception {
        // A description of "-" makes the story page use the post's own story text.
        putDescription("mv_one_1080p", new JSONObject().put("desc", "-"));
        splash();
        MovieDetailActivity detail = detail("Movie One", "MOVIES", MOVIE_CONTENT).get();

        assertEquals("Movie One", ((TextView) detail.findViewById(R.id.tv_movie_name)).getText().toString());
        TabLayout tabs = detail.findViewById(R.id.movie_details_tablayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Quality", tabs.getTabAt(4).getText());
        RecyclerView description = fragment(detail, MoviesDescriptionFragment.class).getView().findViewById(R.id.movie_description_recyclerview);
        // Two rows from the Genre and Year table rows of MOVIE_CONTENT.
        assertEquals(2, description.getAdapter().getItemCount());
        assertEquals("Year", cardText(description, 1, R.id.feature_name));
        assertEquals("2020", cardText(description, 1, R.id.feature_value));

        RecyclerView story = fragment(detail, MoviesStoryFragment.class).getView().findViewById(R.id.movie_story_recyclerview);
        // The story list gets its adapter only after the description fetch returns, hence the
        // wait.
        until(() -> story.getAdapter() != null);
        assertEquals("A long story.", cardText(story, 0, R.id.tv_story));

        tabs.getTabAt(2).select();
        RecyclerView reviews = fragment(detail, MoviesReviewFragment.class).getView().findViewById(R.id.movie_review_recyclerview);
        // Four review rows; the review texts are at 1 and 3.
        assertEquals(4, reviews.getAdapter().getItemCount());
        assertEquals("Great film.", cardText(reviews, 1, R.id.tv_story));
        assertEquals("Would watch again.", cardText(reviews, 3, R.id.tv_story));

        RecyclerView downloads = detail.findViewById(R.id.download_recyclerview);
        // One download row per link in the content, each with the quality and size cells in order:
        // HD/700 MB, then FHD/1.4 GB.
        assertEquals(2, downloads.getAdapter().getItemCount());
        assertEquals("HD", cardText(downloads, 0, R.id.tv_m_quality));
        assertEquals("700 MB", cardText(downloads, 0, R.id.tv_m_size));
        assertEquals("1.4 GB", cardText(downloads, 1, R.id.tv_m_size));
    }

    @Test
    public void theCastAndQualityPages() throws Exception {
        server.put("/api.feed-host.example/function/dljson/v_c27201_hd.json",
                new JSONObject().put("d", new JSONObject().put("name", "n").put("resolution", "r").put("size", "s")).toString());
        splash();
        MovieDetailActivity detail = detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
        TabLayout tabs = detail.findViewById(R.id.movie_details_tablayout);

        tabs.getTabAt(3).select();
        RecyclerView cast = fragment(detail, CastFragment.class).getView().findViewById(R.id.cast_recyclerView);
        // The cast list fills asynchronously, so the test waits for all five rows before reading
        // the last.
        until(() -> cast.getAdapter().getItemCount() == 5);
        assertEquals("Kim Tae Hee", cardText(cast, 4, R.id.tv_cast_name));

        tabs.getTabAt(4).select();
        RecyclerView quality = fragment(detail, ResolutionFragment.class).getView().findViewById(R.id.resolution_recyclerView);
        // Six quality rows, one per colour in meta; row 2, "1080p", must have background "#0000FF"
        // from the map, i.e. 0xFF0000FF with full alpha.
        assertEquals(6, quality.getAdapter().getItemCount());
        assertEquals("1080p", cardText(quality, 2, R.id.tv_resolution_name));
        TextView label = row(quality, 2).findViewById(R.id.tv_resolution_name);
        assertEquals(0xFF0000FF, ((android.graphics.drawable.ColorDrawable) label.getBackground()).getColor());
    }

    @Test
    public void aSeriesShowsEachSeasonWithItsEpisodes() throws Exception {
        splash();
        MovieDetailActivity detail = detail("Kdrama", "SERIES", SERIES_CONTENT).get();
        RecyclerView downloads = detail.findViewById(R.id.download_recyclerview);

        // Five rows: the Season 1 heading, its two episodes, the Season 2 heading and its one
        // episode; headings read "Season1" with no space.
        assertEquals(5, downloads.getAdapter().getItemCount());
        assertEquals("Season1", ((TextView) row(downloads, 0)).getText().toString());
        assertEquals("episode 2", cardText(downloads, 2, R.id.tv_s_episode));
        assertEquals("310 MB", cardText(downloads, 2, R.id.tv_s_size));
        assertEquals("Season2", ((TextView) row(downloads, 3)).getText().toString());
        assertEquals("320 MB", cardText(downloads, 4, R.id.tv_s_size));
    }

    @Test
    public void theStoryPageShowsTheFetchedDescriptionUnlessItIsADash() throws Exception {
        putDescription("mv_one_1080p", new JSONObject().put("desc", "Fetched description"));
        splash();
        MovieDetailActivity detail = detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
        RecyclerView story = fragment(detail, MoviesStoryFragment.class).getView().findViewById(R.id.movie_story_recyclerview);
        until(() -> story.getAdapter() != null);
        assertEquals("Fetched description", cardText(story, 0, R.id.tv_story));

        // Replaces the served description, and a second detail page fetches it again, this time
        // getting "-".
        putDescription("mv_one_1080p", new JSONObject().put("desc", "-"));
        MovieDetailActivity again = detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
        RecyclerView fallback = fragment(again, MoviesStoryFragment.class).getView().findViewById(R.id.movie_story_recyclerview);
        until(() -> fallback.getAdapter() != null);
        assertEquals("A long story.", cardText(fallback, 0, R.id.tv_story));
    }

    @Test
    public void aMovieWithoutStoryOrReviewsShowsNoneOfThePreviousMovies() throws Exception {
        putDescription("mv_two_720p", new JSONObject().put("desc", "-"));
        splash();
        detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
        // Opened after Movie One, this content has no story or reviews, so the empty texts show
        // nothing carried over from the first page.
        MovieDetailActivity detail = detail("Movie Two", "MOVIES", "<a href=\"https://www.natpyi.com/mv_two_720p\" target=\"_blank\">a</a>").get();

        RecyclerView story = fragment(detail, MoviesStoryFragment.class).getView().findViewById(R.id.movie_story_recyclerview);
        until(() -> story.getAdapter() != null);
        assertEquals("", cardText(story, 0, R.id.tv_story));
        ((TabLayout) detail.findViewById(R.id.movie_details_tablayout)).getTabAt(2).select();
        RecyclerView reviews = fragment(detail, MoviesReviewFragment.class).getView().findViewById(R.id.movie_review_recyclerview);
        assertEquals("", cardText(reviews, 1, R.id.tv_story));
        assertEquals("", cardText(reviews, 3, R.id.tv_story));
    }

    @Test
    public void aMovieWithoutADownloadLinkDoesNotFetchThePreviousMoviesDescription() throws Exception {
        putDescription("mv_one_1080p", new JSONObject().put("desc", "Fetched description"));
        splash();
        detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
        until(() -> server.requests().contains("/desc/mv_one_1080p.json"));
        // Movie Two's content is empty, so no link is found; the request for "/desc/null.json"
        // shows the link taken as null, and Movie One's description is still asked only once.
        detail("Movie Two", "MOVIES", "").get();

        until(() -> server.requests().contains("/desc/null.json"));
        assertEquals(1, server.requests().stream().filter("/desc/mv_one_1080p.json"::equals).count());
    }

    @Test
    public void theTrailerPlaysAndTurnsToLandscapeInItsOwnPlayer() throws Exception {
        putMedia();
        String trailer = server.base() + "/media/t.m3u8";
        putDescription("mv_one_720p", new JSONObject().put("trailer", trailer));
        splash();
        ActivityController<MovieDetailActivity> controller = detail("Movie One", "MOVIES", MOVIE_CONTENT);
        MovieDetailActivity detail = controller.get();
        // playcheck must be set as well as player, not just the player created.
        until(() -> detail.player != null && detail.playcheck);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_trailer).getVisibility());
        until(() -> server.requests().contains("/media/t.m3u8"));

        // Both the qualifiers and the Configuration passed on change say landscape, so the
        // activity sees a real rotation and opens TrailerPlayerActivity with the trailer's URL,
        // the current position and meta's "okbaby" user agent.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(detail.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertNotNull(full);
        assertEquals(TrailerPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(trailer, full.getStringExtra("url"));
        assertEquals(detail.position, full.getLongExtra("position", -1));
        assertEquals("okbaby-agent", full.getStringExtra("userAgent"));

        controller.pause().stop().destroy();
        // Waits for the player's playback thread to end after destroy.
        until(() -> !detail.player.getPlaybackLooper().getThread().isAlive());
    }

    @Test
    public void aTrailerThatFailsAgainAfterItsRetryIsLeftStopped() throws Exception {
        // The body is not a playlist, so every load of this trailer fails.
        server.put("/media/bad.m3u8", "not a playlist");
        putDescription("mv_one_720p", new JSONObject().put("trailer", server.base() + "/media/bad.m3u8"));
        splash();
        detail("Movie One", "MOVIES", MOVIE_CONTENT);
        assertRetriedOnce(server, "/media/bad.m3u8");
    }

    /**
     * Waits for two failed loads of path, each with its toast, and then a second for any more.
     * The players prepare their source twice at start, so the first, dropped one may be asked too.
     */
    static void assertRetriedOnce(feedserver.FeedServer server, String path) {
        until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() >= 2);
        // A second of wall-clock time during which until keeps running the looper, so a third
        // toast would have time to show.
        long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
        long loads = server.requests().stream().filter(path::equals).count();
        // Two loads come from the first try and its single retry; the source prepared twice at
        // start can add a third.
        assertTrue("loads: " + loads, loads == 2 || loads == 3);
    }

    @Test
    public void aDashTrailerHidesTheTrailerBox() throws Exception {
        // A trailer of "-" must hide the trailer box and create no player.
        putDescription("mv_one_720p", new JSONObject().put("trailer", "-"));
        splash();
        MovieDetailActivity detail = detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
        until(() -> detail.findViewById(R.id.ll_trailer).getVisibility() == View.GONE);
        assertTrue(detail.player == null);
    }
}
