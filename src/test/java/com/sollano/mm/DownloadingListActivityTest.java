/*
 * Checks that DownloadingListActivity builds one row per entry of the static
 * downloadinglistJSONArray, leaves out an entry whose progress is text such as "x", and rebuilds
 * from the array, even a replaced one, on each onRefresh.
 */
package com.sollano.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DownloadingListActivityTest extends FeedTestBase {

    /**
     * Every entry shows 40% and 280.00 Mb of 700 MB; only the name and the progress value vary,
     * and "x" makes a broken one.
     */
    static JSONObject entry(String name, Object progress) throws Exception {
        return new JSONObject().put("moviename_json", name).put("percent_json", "40").put("size_json", "700 MB")
                .put("progress_json", progress).put("currentsize_json", "280.00 Mb");
    }

    @Test
    public void oneRowPerStreamDownloadRebuiltOnRefresh() throws Exception {
        MainActivity.downloadinglistJSONArray = new JSONArray().put(entry("One", 39)).put(entry("Broken", "x")).put(entry("Two", 10));
        DownloadingListActivity list = Robolectric.buildActivity(DownloadingListActivity.class).setup().get();
        RecyclerView rows = list.bgdownloading_recyclerView;

        // Three entries give two rows with "Two" second, so the broken middle entry is skipped
        // rather than ending the list.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Two", cardText(rows, 1, R.id.tv_movie_name));
        assertEquals("40%", cardText(rows, 1, R.id.percent));
        assertEquals("280.00 Mb/700 MB", cardText(rows, 1, R.id.downloading_size));
        assertFalse(list.bgdownloading_swip.isRefreshing());

        MainActivity.downloadinglistJSONArray.getJSONObject(0).put("percent_json", "90");
        MainActivity.downloadinglistJSONArray.put(entry("Three", 5));
        list.onRefresh();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("90%", cardText(rows, 0, R.id.percent));
        assertEquals("Three", cardText(rows, 2, R.id.tv_movie_name));

        // The field is replaced, not changed, and the refresh still reads the new array.
        MainActivity.downloadinglistJSONArray = new JSONArray().put(entry("Broken", "x"));
        list.onRefresh();
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
