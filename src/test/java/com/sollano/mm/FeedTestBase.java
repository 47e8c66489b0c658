package com.sollano.mm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import feedserver.FeedServer;

import java.time.Duration;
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
    static final String SPLASH = "/json.movie-feed.example/movies6mm/home/splash.json";
    static final String LATEST = "/json.example/app/reload/latest/";
    static final String SERIES = "/json.movie-feed.example/movies6mm/reload/series/";
    static final String CATEGORIES = "/json.feed-host.example/movies6mm/vgt/categories.json";

    FeedServer server;
    JSONObject meta;

    @Before
    public void startFeeds() throws Exception {
        server = FeedServer.start();
        String base = server.base();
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
                .put("cmd", "-y -user_agent %s -i %s -c:v %s -c:a %s %s").put("content", 1)
                .put("color", new JSONObject().put("4k", "#FF0000").put("2k", "#00FF00").put("1080", "#0000FF")
                        .put("720", "#FFFF00").put("480", "#00FFFF").put("360", "#FF00FF"));
        putSplash(new JSONArray());
    }

    @After
    public void stopFeeds() {
        server.stop();
    }

    void putSplash(JSONArray latestPosts) throws Exception {
        server.put(SPLASH, new JSONObject().put("meta", meta).put("latest", today(latestPosts)).toString());
    }

    /** Runs the app's start, SplashActivity, until it has read the splash feed into its statics. */
    void splash() throws Exception {
        String playlink1 = meta.getString("playlink1");
        org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> playlink1.equals(SplashActivity.playlink1));
    }

    static JSONObject today(JSONArray posts) throws Exception {
        return new JSONObject().put("blogID", "1").put("updated", "u").put("updatedTimestamp", "0")
                .put("totalPosts", String.valueOf(posts.length())).put("postPerPage", "20").put("pageIndex", "0")
                .put("posts", posts);
    }

    static String page(JSONObject... posts) throws Exception {
        return new JSONObject().put("today", today(new JSONArray(java.util.Arrays.asList(posts)))).toString();
    }

    static JSONObject post(String title, String content, String[] links, String... categories) throws Exception {
        return new JSONObject().put("title", title).put("postID", title).put("image", "https://img.example/" + title + ".jpg")
                .put("content", content).put("showAd", "0").put("okBaby", "0").put("published", "p").put("updated", "u")
                .put("author", new JSONObject().put("name", "n").put("email", "e").put("image", "i"))
                .put("links", new JSONArray(links)).put("categories", new JSONArray(categories));
    }

    /** Runs the main looper until cond holds, while background work (AsyncTasks, the server) goes on. */
    static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The text of view id on the card at position, as bound. */
    static String cardText(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static void idleFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }
}
