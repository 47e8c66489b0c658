/*
 * Runs SplashActivity under Robolectric against the local feed and checks the settings it keeps in
 * static fields and its delayed hand-over to MainActivity. It also checks the link it opens
 * instead when the app value is an https link, and the error toast when the server is down.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: README's start command runs this class.
 */
public class SplashActivityTest extends FeedTestBase {

    @Test
    public void launchReadsTheSplashFeedThenOpensMainActivity() throws Exception {
        putSplash(new JSONArray().put(post("One", "c", new String[]{"one_720p"}, "⭐ 7.0")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The feed is read in the background, so the test waits until the one post has landed in
        // latest_posts.
        until(() -> SplashActivity.latest_posts != null && SplashActivity.latest_posts.length() == 1);

        assertEquals("okbaby-agent", SplashActivity.okbaby);
        assertEquals(server.base() + "/play/", SplashActivity.playlink1);
        // Each static comes from the splash feed's meta. playlink1 is the local server's base plus
        // /play/.
        assertEquals(3, SplashActivity.downloadtime1);
        assertEquals("#FFFF00", SplashActivity.quality_color.getString("720"));
        // Nothing has started yet: MainActivity opens only after a delay, which one second of
        // idling covers.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        idleFor(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anHttpsAppValueOpensThatLinkInstead() throws Exception {
        meta.put("app", "https://update.example/app");
        putSplash(new JSONArray());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://update.example/app", view.getDataString());
        // Two more seconds pass without MainActivity, so the link replaces the usual hand-over and
        // the splash stays open.
        idleFor(2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aFailedDownloadShowsTheErrorToast() {
        // With the server stopped, the download fails and the toast text begins with "ERROR: ".
        server.stop();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR: "));
        assertFalse(controller.get().isFinishing());
    }
}
