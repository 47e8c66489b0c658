/*
 * Starts each player activity directly with an Intent from play() and checks under Robolectric
 * that it asks the local server for its media. It also checks that the trailer player starts at a
 * given position and hands it back on destroy. A failing stream is checked through
 * MovieDetailActivityTest's shared retry check.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class PlayersTest extends FeedTestBase {

    static Intent play(Class<?> player, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("url", url).putExtra("userAgent", "okbaby-agent");
    }

    @Test
    public void eachPlayerPreparesItsSource() throws Exception {
        putMedia();
        Robolectric.buildActivity(PlayerActivity.class, play(PlayerActivity.class, server.base() + "/media/t.m3u8")).setup();
        // A request for the first segment shows that PlayerActivity read the playlist and went on
        // to fetch media.
        until(() -> server.requests().contains("/media/t0.ts"));

        Robolectric.buildActivity(WPPlayer.class, play(WPPlayer.class, server.base() + "/media/clip.mp4")).setup();
        until(() -> server.requests().contains("/media/clip.mp4"));

        String url = server.base() + "/media/clip.mp4?standard";
        live2 standard = Robolectric.buildActivity(live2.class, play(live2.class, url)).setup().get();
        // live2 hands the whole URL, query included, to its VideoView and starts it.
        assertEquals(url, shadowOf(standard.videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(standard.videoView).getCurrentVideoState());
    }

    @Test
    public void theTrailerPlayerStartsAtItsPositionAndHandsItBack() throws Exception {
        putMedia();
        // Reset so that the check of 1 below counts only this run.
        MovieDetailActivity.seeked_MD = 0;
        Intent intent = play(TrailerPlayerActivity.class, server.base() + "/media/t.m3u8").putExtra("position", 1500L);
        ActivityController<TrailerPlayerActivity> controller = Robolectric.buildActivity(TrailerPlayerActivity.class, intent).setup();
        until(() -> server.requests().contains("/media/t.m3u8"));
        long reached = controller.get().player.getCurrentPosition();
        // The 1500 ms extra is the start point: the position read just after the playlist request
        // lies in [1500, 3000).
        assertTrue(reached >= 1500 && reached < 3000);

        controller.pause().stop().destroy();
        // Destroying records one seek for MovieDetailActivity and stores a position no earlier
        // than the one read.
        assertEquals(1, MovieDetailActivity.seeked_MD);
        long handed = MovieDetailActivity.positionRecent_MD;
        assertTrue(handed >= reached && handed < 3000);
        // Waits for the player's playback thread to end, so it does not outlive the test.
        until(() -> !controller.get().player.getPlaybackLooper().getThread().isAlive());
    }

    @Test
    public void aStreamThatFailsAgainAfterItsRetryIsLeftStopped() throws Exception {
        // A body that is not a playlist makes preparation fail.
        server.put("/media/bad.m3u8", "not a playlist");
        Robolectric.buildActivity(PlayerActivity.class, play(PlayerActivity.class, server.base() + "/media/bad.m3u8")).setup();
        MovieDetailActivityTest.assertRetriedOnce(server, "/media/bad.m3u8");
    }
}
