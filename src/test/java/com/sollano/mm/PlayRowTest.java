/*
 * Checks which player each button of the movie detail screen's player chooser starts, and with
 * which stream URL, under Robolectric. Tests set FeedTestBase's meta and documents, call splash(),
 * then open Movie One. The choose helpers tap a download row's play button, check the chooser,
 * wait on a condition, press a button and take the started Intent.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlayRowTest extends FeedTestBase {

    /** Taps the first movie row's play button and the chooser's button, and gives what it opens. */
    Intent choose(MovieDetailActivity detail, int button) {
        // Uses row 0 and a condition that is already true, so the button is pressed as soon as the
        // chooser has been checked.
        return choose(detail, 0, button, () -> true);
    }

    /** Taps a movie row's play button and, once ready holds, the chooser's button, and gives what it opens. */
    Intent choose(MovieDetailActivity detail, int position, int button, java.util.function.BooleanSupplier ready) {
        RecyclerView downloads = detail.findViewById(R.id.download_recyclerview);
        row(downloads, position).findViewById(R.id.btn_m_play).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals("\u263C Select Player", ((TextView) chooser.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Lets a test hold the press until the adapter has filled fields, such as wp or name, that
        // the tests show deciding the target.
        until(ready);
        chooser.getButton(button).performClick();
        // peek only waits. getNextStartedActivity then removes the Intent, so a second choose on
        // the same screen gets its own Intent and not this one.
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void player1OpensTheHlsPlayerAndPlayer2TheStandardOne() throws Exception {
        splash();
        MovieDetailActivity detail = detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
        String url = server.base() + "/play/mv_one_720p.m3u8";

        // The neutral button is player 1 and also passes the agent string. The negative button
        // below is player 2, live2.
        Intent player1 = choose(detail, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(PlayerActivity.class.getName(), player1.getComponent().getClassName());
        assertEquals(url, player1.getStringExtra("url"));
        assertEquals("okbaby-agent", player1.getStringExtra("userAgent"));

        Intent player2 = choose(detail, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(live2.class.getName(), player2.getComponent().getClassName());
        assertEquals(url, player2.getStringExtra("url"));
    }

    @Test
    public void checkplayMp4SendsPlayer1ToTheFilePlayer() throws Exception {
        // With checkplay at mp4, player 1 goes to WPPlayer, though the URL is still the row's m3u8
        // stream.
        meta.put("checkplay", "mp4");
        putSplash(new org.json.JSONArray());
        splash();
        Intent player1 = choose(detail("Movie One", "MOVIES", MOVIE_CONTENT).get(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(WPPlayer.class.getName(), player1.getComponent().getClassName());
        assertEquals(server.base() + "/play/mv_one_720p.m3u8", player1.getStringExtra("url"));
    }

    /** With wplink "true", opens Movie One, whose first row's record gives wp. */
    MovieDetailActivity wpDetail(String wp) throws Exception {
        meta.put("wplink", "true");
        putSplash(new org.json.JSONArray());
        putDescription("mv_one_720p", new JSONObject().put("name", "Movie One").put("wp", wp));
        splash();
        return detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
    }

    @Test
    public void aWpLinkFromTheDescriptionIsPlayedDirectly() throws Exception {
        String wp = server.base() + "/media/clip.mp4";
        MovieDetailActivity detail = wpDetail(wp);
        DownloadAdapter adapter = (DownloadAdapter) ((RecyclerView) detail.findViewById(R.id.download_recyclerview)).getAdapter();

        // The row's record reaches adapter.wp only after the tap, so the press waits until it
        // equals wp.
        Intent player1 = choose(detail, 0, DialogInterface.BUTTON_NEUTRAL, () -> wp.equals(adapter.wp));
        assertEquals(WPPlayer.class.getName(), player1.getComponent().getClassName());
        assertEquals(wp, player1.getStringExtra("url"));
    }

    @Test
    public void aRowWhoseRecordHasNoWpLinkPlaysItsOwnStreamNotTheLastRowsFile() throws Exception {
        String wp = server.base() + "/media/clip.mp4";
        MovieDetailActivity detail = wpDetail(wp);
        // Row 1's record is put once the screen is open and has no wp.
        putDescription("mv_one_1080p", new JSONObject().put("name", "Movie One 1080p"));
        RecyclerView downloads = detail.findViewById(R.id.download_recyclerview);
        DownloadAdapter adapter = (DownloadAdapter) downloads.getAdapter();
        row(downloads, 0).findViewById(R.id.btn_m_play).performClick();
        until(() -> wp.equals(adapter.wp));
        // Row 0's wp now sits in the adapter's single shared field. Its chooser is closed without
        // a choice.
        ShadowDialog.getLatestDialog().dismiss();

        // Once adapter.name shows row 1's record, player 1 must start PlayerActivity on row 1's
        // own 1080p stream, not on the wp file left from row 0.
        Intent player1 = choose(detail, 1, DialogInterface.BUTTON_NEUTRAL, () -> "Movie One 1080p".equals(adapter.name));
        assertEquals(PlayerActivity.class.getName(), player1.getComponent().getClassName());
        assertEquals(server.base() + "/play/mv_one_1080p.m3u8", player1.getStringExtra("url"));
    }
}
