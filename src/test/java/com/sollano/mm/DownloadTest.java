/*
 * Robolectric tests of the movie download dialog opened from the detail page's download rows,
 * against the FeedTestBase server: the permission request, the internal download queued in
 * DownloadManager after its countdown, the external link, the wp link, and the stream copy with
 * its progress, cancel and failure, each stream outcome checked in the dialog, the toast and the
 * downloading list.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends FeedTestBase {

    /**
     * The file that both the internal request and the stream copy are expected to write: the movie
     * title, an underscore, the row's link "mv_one_720p" and ".mp4" under Download/MoviesMM.
     */
    static File movieFile() {
        return new File(Environment.getExternalStorageDirectory(), "Download/MoviesMM/Movie One_mv_one_720p.mp4");
    }

    /**
     * The toasts use a custom view, so the text is read from its R.id.text view.
     */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The first movie row's stream, playlink1 + link + playlink2, served as a short HLS stream. */
    void putStream() throws Exception {
        java.nio.file.Path media = putMedia();
        server.putFiles("/play", media);
        // The playlist text is put under the link's own name, /play/mv_one_720p.m3u8, beside the
        // files from putMedia.
        server.put("/play/mv_one_720p.m3u8", Files.readString(media.resolve("t.m3u8")));
    }

    MovieDetailActivity openDetail(boolean permitted) throws Exception {
        // Without the grant, the tap asks for the permission instead of opening the dialog.
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The description's name and size reappear later as the list row's title and as the "700
        // MB" after the copied size.
        putDescription("mv_one_720p", new JSONObject().put("name", "Movie One 720p").put("size", "700 MB"));
        splash();
        return detail("Movie One", "MOVIES", MOVIE_CONTENT).get();
    }

    Dialog openDialog(MovieDetailActivity detail) {
        return openDialog(detail, 0);
    }

    Dialog openDialog(MovieDetailActivity detail, int position) {
        RecyclerView downloads = detail.findViewById(R.id.download_recyclerview);
        row(downloads, position).findViewById(R.id.btn_m_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void withoutThePermissionTheTapAsksForItWithCode100() throws Exception {
        MovieDetailActivity detail = openDetail(false);
        RecyclerView downloads = detail.findViewById(R.id.download_recyclerview);
        row(downloads, 0).findViewById(R.id.btn_m_download).performClick();

        assertEquals(100, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // The tapped row's link is kept in DownloadAdapter.dlink while the permission is asked
        // for.
        assertEquals("mv_one_720p", DownloadAdapter.dlink);

        // A denial only toasts and keeps the page open; a grant toasts a message starting with
        // "permission" in quotes and finishes the page.
        detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(toastText().contains(" permission "));
        assertFalse(detail.isFinishing());
        detail.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(toastText().startsWith("\"permission\""));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void internalAfterItsCountdownQueuesTheDownloadAndExternalOpensItsLink() throws Exception {
        MovieDetailActivity detail = openDetail(true);
        Dialog dialog = openDialog(detail);
        Button internal = dialog.findViewById(R.id.btn_internal);
        Button external = dialog.findViewById(R.id.btn_external);
        // After 1 s the internal button is still off and shows its countdown; by 3 s it reads
        // "Download" while the external one is still off.
        idleFor(1);
        assertFalse(internal.isEnabled());
        assertTrue(internal.getText().toString().startsWith("seconds remaining: "));

        idleFor(2);
        assertTrue(internal.isEnabled());
        assertEquals("Download", internal.getText().toString());
        assertFalse(external.isEnabled());
        internal.performClick();
        DownloadManager manager = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // The count is polled until the request appears; its url is the server's /dl/ path with
        // the link and ".mp4".
        until(() -> shadowOf(manager).getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(server.base() + "/dl/mv_one_720p.mp4", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/MoviesMM/Movie One_mv_one_720p.mp4"));

        dialog = openDialog(detail);
        // By 5 s the external button is on, and it opens the server's /ext/ path with the link as
        // an ACTION_VIEW Intent.
        idleFor(5);
        dialog.findViewById(R.id.btn_external).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.base() + "/ext/mv_one_720p", open.getDataString());
    }

    @Test
    public void internalTakesTheWpLinkWhenOneCame() throws Exception {
        // The "wplink" flag is set in meta before the splash is put again and the page opened.
        meta.put("wplink", "true");
        putSplash(new JSONArray());
        MovieDetailActivity detail = openDetail(true);
        String wp = server.base() + "/media/clip.mp4";
        // The description with "wp" is put only after the page has opened, so the wait below shows
        // it is fetched again once the dialog opens.
        putDescription("mv_one_720p", new JSONObject().put("name", "Movie One 720p").put("wp", wp));
        Dialog dialog = openDialog(detail);
        RecyclerView downloads = detail.findViewById(R.id.download_recyclerview);
        until(() -> wp.equals(((DownloadAdapter) downloads.getAdapter()).wp));
        idleFor(3);
        dialog.findViewById(R.id.btn_internal).performClick();

        DownloadManager manager = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        until(() -> shadowOf(manager).getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        // The request goes to the wp url with a ts query appended, yet the file keeps the usual
        // name.
        assertTrue(request.getUri().toString().startsWith(wp + "?ts="));
        assertTrue(request.getDestination().getPath().endsWith("/Download/MoviesMM/Movie One_mv_one_720p.mp4"));
    }

    @Test
    public void theStreamButtonCopiesTheStreamWithItsProgressThenListsIt() throws Exception {
        putStream();
        // The list is static and outlives each test, so it is emptied here for the single row
        // checked at the end.
        MainActivity.downloadinglistJSONArray = new JSONArray();
        MovieDetailActivity detail = openDetail(true);
        Dialog dialog = openDialog(detail);
        dialog.findViewById(R.id.btn_m3u8).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_layout).getVisibility());
        idleFor(1);
        assertEquals("00:00:01", ((TextView) dialog.findViewById(R.id.downtime)).getText().toString());

        TextView status = dialog.findViewById(R.id.tv_dialog);
        // The copy runs on its own, so the status is polled until it reports completion.
        until(() -> status.getText().toString().equals("Download Completed ."));
        assertEquals("100 %", ((TextView) dialog.findViewById(R.id.percent)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.download)).getText().toString().endsWith(" Mb"));
        assertTrue(((TextView) dialog.findViewById(R.id.speed)).getText().toString().endsWith("/w"));
        assertTrue(Files.size(movieFile().toPath()) > 10000);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_m3u8).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_play).getVisibility());

        // The play button opens the downloading list, built here from that Intent, whose single
        // row shows the description's name and the copied size over its "700 MB".
        dialog.findViewById(R.id.btn_play).performClick();
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(DownloadingListActivity.class.getName(), list.getComponent().getClassName());
        DownloadingListActivity downloads = org.robolectric.Robolectric.buildActivity(DownloadingListActivity.class, list).setup().get();
        RecyclerView rows = downloads.bgdownloading_recyclerView;
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Movie One 720p", cardText(rows, 0, R.id.tv_movie_name));
        assertEquals("100%", cardText(rows, 0, R.id.percent));
        assertTrue(cardText(rows, 0, R.id.downloading_size).endsWith(" Mb/700 MB"));
        assertEquals(100, ((android.widget.ProgressBar) row(rows, 0).findViewById(R.id.progressBar2)).getProgress());
    }

    @Test
    public void closingTheDialogCancelsTheStreamDownload() throws Exception {
        putStream();
        // The extra option in front of meta's "cmd" slows the copy so it is still running when the
        // dialog is closed.
        meta.put("cmd", "-readrate 0.25 " + meta.getString("cmd"));
        putSplash(new JSONArray());
        MovieDetailActivity detail = openDetail(true);
        Dialog dialog = openDialog(detail);
        dialog.findViewById(R.id.btn_m3u8).performClick();
        // Waits for the first size shown so the close hits a copy already under way.
        until(() -> ((TextView) dialog.findViewById(R.id.download)).getText().length() > 0);
        long closed = System.currentTimeMillis();
        dialog.findViewById(R.id.colse_dg).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Download Cancelled .", toastText());
        // The copy is expected to run as a child process of this JVM; the wait ends once none is
        // left.
        until(() -> ProcessHandle.current().children().findAny().isEmpty());
        // -readrate 0.25 copies the 3 s stream in 12 s: ended well before, it was cancelled
        assertTrue(System.currentTimeMillis() - closed < 6000);
        // A second later the cancel toast still stands and no activity has started, so the stopped
        // copy reports neither completion nor failure.
        idleFor(1);
        assertEquals("Download Cancelled .", toastText());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aStreamThatCantBeReadEndsNotCompletedInTheList() throws Exception {
        // No stream is served here, so the copy cannot read its source.
        MovieDetailActivity detail = openDetail(true);
        Dialog dialog = openDialog(detail);
        dialog.findViewById(R.id.btn_m3u8).performClick();
        // peek leaves the Intent queued, so getNextStartedActivity below still returns it.
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);

        assertFalse(dialog.isShowing());
        assertEquals("Download not completed.", toastText());
        assertEquals(DownloadingListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStreamThatCantBeReadAfterOneThatCopiedStillEndsNotCompleted() throws Exception {
        putStream();
        MovieDetailActivity detail = openDetail(true);
        Dialog first = openDialog(detail);
        first.findViewById(R.id.btn_m3u8).performClick();
        until(() -> ((TextView) first.findViewById(R.id.tv_dialog)).getText().toString().equals("Download Completed ."));
        first.findViewById(R.id.colse_dg).performClick();

        // The second row's stream cannot be read; the test checks that the first copy's success
        // does not carry over to it.
        Dialog second = openDialog(detail, 1);
        second.findViewById(R.id.btn_m3u8).performClick();
        TextView status = second.findViewById(R.id.tv_dialog);
        // Ending the wait on either outcome lets the assertions below tell which one happened
        // instead of timing out.
        until(() -> shadowOf(detail).peekNextStartedActivity() != null || status.getText().toString().equals("Download Completed ."));
        assertFalse(second.isShowing());
        assertEquals("Download not completed.", toastText());
        assertEquals(DownloadingListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
