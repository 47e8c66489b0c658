/*
 * Each test gets a fresh FeedServer whose splash feed embeds a settings object (meta) with its
 * play, download, description and search links rooted at the server's base URL, so the app only
 * ever talks to that server. The @Before method builds meta and publishes an empty splash feed,
 * and the @After method stops the server. The post, page and today helpers build feed JSON in the
 * shape the app reads. splash() drives SplashActivity through reading that feed before tests open
 * MainActivity or a detail page. until, row, cardText and fragment step the Robolectric main
 * looper while background threads and the server keep running.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import feedserver.FeedServer;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the stand-in feed server with a splash feed whose links point at it, as the app meets it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {
    /**
     * Paths under the server's base where the app looks for its feeds; SPLASH is written by
     * putSplash, and LATEST is a prefix to which a page number and ".json" are added, as in LATEST
     * + "0.json".
     */
    static final String SPLASH = "/json.movie-feed.example/movies6mm/home/splash.json";
    static final String LATEST = "/json.example/app/reload/latest/";
    static final String SERIES = "/json.movie-feed.example/movies6mm/reload/series/";
    static final String CATEGORIES = "/json.feed-host.example/movies6mm/vgt/categories.json";

    /** A movie post's content: two links with their quality and size, description, story, reviews. */
    static final String MOVIE_CONTENT = "<a href=\"https://www.natpyi.com/mv_one_720p\" target=\"_blank\">a</a>"
            + "<a href=\"https://www.natpyi.com/mv_one_1080p\" target=\"_blank\">b</a>"
            + "<td colspan=\"1\">HD</td><td colspan=\"1\">700 MB</td><td colspan=\"1\">FHD</td><td colspan=\"1\">1.4 GB</td>"
            + "<tr><td style=\"color: red;\">Genre</td><td>Drama</td></tr><tr><td style=\"color: red;\">Year</td><td>2020</td></tr>"
            + "<b>Story</b><br /><br />A long story.<br /><i>x</i>"
            + "<div><span><span>x</span></span></div>Great film.<br /><br /><b><i>y</i></b>"
            + "<div><div style=\"text-align: right;\"><br /></span>Would watch again.</div></div>";
    /** A series post's content: two seasons, three episodes. */
    static final String SERIES_CONTENT = "<h2 id=\"Series\">Season 1</h2>"
            + "<a href=\"https://www.natpyi.com/kd_se1_ep1_hd\" target=\"_blank\">1</a><a href=\"https://www.natpyi.com/kd_se1_ep2_hd\" target=\"_blank\">2</a>"
            + "<h2 id=\"Series\">Season 2</h2><a href=\"https://www.natpyi.com/kd_se2_ep1_hd\" target=\"_blank\">3</a>"
            + "<td colspan=\"1\">episode 1</td><td colspan=\"1\">HD</td><td colspan=\"1\">300 MB</td>"
            + "<td colspan=\"1\">episode 2</td><td colspan=\"1\">HD</td><td colspan=\"1\">310 MB</td>"
            + "<td colspan=\"1\">episode 1</td><td colspan=\"1\">HD</td><td colspan=\"1\">320 MB</td>";
    /**
     * Directory of generated media, kept static so ffmpeg runs at most once per JVM while later
     * tests only serve it again; null until the first putMedia.
     */
    private static java.nio.file.Path media;

    /**
     * A new server per test, started in startFeeds and stopped in stopFeeds.
     */
    FeedServer server;
    /**
     * Settings embedded in the splash feed; putSplash serialises it at call time, so a test that
     * changes it must call putSplash again for the app to see the change.
     */
    JSONObject meta;

    @Before
    public void startFeeds() throws Exception {
        server = FeedServer.start();
        // All links in meta start with this base, so a link such as "/desc/" resolves on this
        // test's server.
        String base = server.base();
        // The description pair brackets a link, so link "mv_one_1080p" becomes base +
        // "/desc/mv_one_1080p.json", which is what putDescription serves; the play and download
        // pairs are set up the same way under /play/ and /dl/. The color map gives each quality
        // label a hex colour, e.g. "720" maps to "#FFFF00", which tests later see as 0xFFFFFF00.
        meta = new JSONObject()
                .put("app", "1").put("fb", "0").put("mg", "0").put("fbAd", 0).put("Admob", 0)
                .put("admobPubID", "pub").put("admobAppID", "app").put("admobIntID", "int")
                .put("fbINTid", "fbint").put("fbBannerID", "fbbanner").put("admobBannerID", "banner")
                .put("version", 9).put("search", base + "/search/").put("okbaby", "okbaby-agent")
                .put("playlink1", base + "/play/").put("playlink2", ".m3u8")
                .put("downloadlink1", base + "/dl/").put("downloadlink2", ".mp4")
                .put("descriptionlink1", base + "/desc/").put("descriptionlink2", ".json")
                .put("external_download", base + "/ext/")
                .put("externaldownloadcheck", "true").put("internaldownloadcheck", "true")
                .put("downloadtime1", 3).put("downloadtime2", 5)
                .put("wplink", "false").put("checkplay", "hls")
                .put("cmd", "-y -user_agent %s -i %s -c:v %s -c:a %s \"%s\"").put("content", 1)
                .put("color", new JSONObject().put("4k", "#FF0000").put("2k", "#00FF00").put("1080", "#0000FF")
                        .put("720", "#FFFF00").put("480", "#00FFFF").put("360", "#FF00FF"));
        // Publishes an empty latest list so the splash feed exists from the start of every test,
        // before any test adds posts.
        putSplash(new JSONArray());
    }

    @After
    public void stopFeeds() {
        server.stop();
    }

    void putSplash(JSONArray latestPosts) throws Exception {
        // Replaces any earlier body at SPLASH; latestPosts goes through today(), so totalPosts
        // matches its length.
        server.put(SPLASH, new JSONObject().put("meta", meta).put("latest", today(latestPosts)).toString());
    }

    /** The description response for a link, as descriptionlink1 + link + descriptionlink2 gives it. */
    void putDescription(String link, JSONObject d) throws Exception {
        // The app's fields go under "d", e.g. {"d":{"desc":"-"}} or {"d":{"trailer":url}}.
        server.put("/desc/" + link + ".json", new JSONObject().put("d", d).toString());
    }

    /** Opens the detail page of a card, as a tap on it does. */
    static org.robolectric.android.controller.ActivityController<MovieDetailActivity> detail(String name, String category, String content) {
        // The card has a fixed image, rating "⭐ 7.0", quality "720p", colour "#FFFF00" and an
        // empty link array "[]"; only name, category and content vary. setup() takes the activity
        // through create, start and resume before returning.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("moviesList", new MoviesList("https://img.example/p.jpg", name, "⭐ 7.0", "720p", "#FFFF00", category, "[]", content));
        return org.robolectric.Robolectric.buildActivity(MovieDetailActivity.class, intent).setup();
    }

    /**
     * A short HLS stream (t.m3u8 and its segment) and a short mp4 (clip.mp4), made once with
     * Debian's ffmpeg and served under /media.
     */
    java.nio.file.Path putMedia() throws Exception {
        // Only the first call in a JVM runs ffmpeg; later calls reuse the same directory.
        if (media == null) {
            java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("media");
            // A 3-second stream written as a VOD HLS playlist t.m3u8 with its segment files in
            // dir.
            ffmpeg(dir, "3", "-f", "hls", "-hls_playlist_type", "vod", "t.m3u8");
            // A 2-second mp4 with +faststart, which moves the index to the front of the file.
            ffmpeg(dir, "2", "-movflags", "+faststart", "clip.mp4");
            media = dir;
        }
        // Served again on every call because each test has its own new server.
        server.putFiles("/media", media);
        return media;
    }

    private static void ffmpeg(java.nio.file.Path dir, String seconds, String... output) throws Exception {
        // Inputs are a 160x120, 10 fps test pattern and a sine tone of the same length, encoded
        // with libx264 and AAC. The output arguments are appended last, so they act as output
        // options ending in the file name.
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-f", "lavfi", "-i", "sine=duration=" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac"));
        command.addAll(java.util.Arrays.asList(output));
        // Blocks until ffmpeg exits and fails the test on a non-zero exit code; inheritIO sends
        // ffmpeg's error output to the test log.
        assertEquals(0, new ProcessBuilder(command).directory(dir.toFile()).inheritIO().start().waitFor());
    }

    /** Runs the app's start, SplashActivity, until it has read the splash feed and opened MainActivity. */
    void splash() throws Exception {
        String playlink1 = meta.getString("playlink1");
        SplashActivity splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The activity's static playlink1 taking the feed's value is the sign that the splash feed
        // has been read.
        until(() -> playlink1.equals(SplashActivity.playlink1));
        // Advances the main looper's clock by one second so that pending timed work runs before
        // the started activity is checked.
        idleFor(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    static JSONObject today(JSONArray posts) throws Exception {
        // Counts are strings here; for an empty array totalPosts is "0", and the page fields are
        // fixed at 20 per page and index 0.
        return new JSONObject().put("blogID", "1").put("updated", "u").put("updatedTimestamp", "0")
                .put("totalPosts", String.valueOf(posts.length())).put("postPerPage", "20").put("pageIndex", "0")
                .put("posts", posts);
    }

    static String page(JSONObject... posts) throws Exception {
        // Wraps the posts under "today", the body a test puts at a page path such as LATEST +
        // "0.json".
        return new JSONObject().put("today", today(new JSONArray(java.util.Arrays.asList(posts)))).toString();
    }

    static JSONObject post(String title, String content, String[] links, String... categories) throws Exception {
        // The title doubles as postID and image file name, so titles should be unique within a
        // feed. Empty categories varargs give an empty array.
        return new JSONObject().put("title", title).put("postID", title).put("image", "https://img.example/" + title + ".jpg")
                .put("content", content).put("showAd", "0").put("okBaby", "0").put("published", "p").put("updated", "u")
                .put("author", new JSONObject().put("name", "n").put("email", "e").put("image", "i"))
                .put("links", new JSONArray(links)).put("categories", new JSONArray(categories));
    }

    /**
     * Runs the main looper, its clock 10ms on each round, until cond holds, while background work
     * (AsyncTasks, ExoPlayer's threads, the server) goes on.
     */
    static void until(BooleanSupplier cond) {
        // A 20-second wall-clock limit, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        // Each round advances the looper clock by 10 ms and then checks cond, so even a condition
        // that already holds costs one idle round. The 20 ms real sleep gives AsyncTasks, player
        // threads and the server time to run.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static <T> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // Waits for a fragment of the type to be attached, then returns the first match if several
        // exist.
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The row at position, as bound. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // The position must be laid out, not just present in the adapter; a row scrolled off
        // screen is never bound, and the wait fails after 20 seconds.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id on the card at position, as bound. */
    static String cardText(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        // The view id must name a TextView on that row, or the cast throws.
        return ((android.widget.TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void idleFor(int seconds) {
        // Runs only the tasks that fall due in the span, moving the looper clock forward without
        // real waiting.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }
}
