/*
 * Shows a pull-to-refresh list of the downloads recorded in the shared
 * MainActivity.downloadinglistJSONArray. onCreate tries to load a banner ad, attaches a vertical
 * RecyclerView to a BackgroundDownloadAdapter that starts empty, shows the refresh spinner and
 * calls startView. Each swipe calls startView again. startView builds a new row list from the
 * current contents of the shared array, hands it to the adapter and stops the spinner.
 */
package com.sollano.mm;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrinex.android.library.Ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadingListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    BackgroundDownloadAdapter backgroundDownloadAdapter;
    RecyclerView bgdownloading_recyclerView;
    SwipeRefreshLayout bgdownloading_swip;
    List<BackgroundDownloadingList> backgroundDownloadingLists;
    RelativeLayout rl_adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_list);

        try {
            rl_adview = findViewById(R.id.rl_adView);
            // Any exception thrown while loading the banner is caught and ignored, so the list
            // below is still set up.
            new Ads(this).loadAutoBanner(rl_adview, SplashActivity.fbAd, SplashActivity.adMob, SplashActivity.fbBannerID, SplashActivity.admobBannerID);
        } catch (Exception e) {

        }


        bgdownloading_recyclerView=findViewById(R.id.bgdownloading_recyclerView);
        bgdownloading_swip = findViewById(R.id.bgdownloading_swip);

        // The adapter starts with no rows; startView supplies the real ones a few lines later.
        backgroundDownloadAdapter = new BackgroundDownloadAdapter(this, new ArrayList<BackgroundDownloadingList>(0));
        bgdownloading_recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        bgdownloading_recyclerView.setHasFixedSize(true);
        bgdownloading_recyclerView.setAdapter(backgroundDownloadAdapter);
        // The spinner is switched on before the first load because startView always switches it
        // off when it finishes.
        bgdownloading_swip.setRefreshing(true);
        bgdownloading_swip.setOnRefreshListener(this);
        bgdownloading_swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);
        startView();
    }

    @Override
    public void onRefresh() {
        startView();
    }
    public void startView() {
        // The arrays are sized from the shared array's length at the time of the call, and each
        // slot is only read back in the same loop pass.
        String moviename[] = new String[MainActivity.downloadinglistJSONArray.length()];
        String percentage[] = new String[MainActivity.downloadinglistJSONArray.length()];
        String size[] = new String[MainActivity.downloadinglistJSONArray.length()];
        String currentsize[] = new String[MainActivity.downloadinglistJSONArray.length()];
        int progress[] = new int[MainActivity.downloadinglistJSONArray.length()];
         backgroundDownloadingLists = new ArrayList<>();
         JSONObject jsonObject;
        for (int i = 0; i < MainActivity.downloadinglistJSONArray.length(); i++) {
            // If an entry lacks any of the five keys, or progress_json can't be read as an int,
            // the exception is swallowed. That entry is skipped and its array slots stay null, but
            // the other entries are still listed.
            try {
                jsonObject = MainActivity.downloadinglistJSONArray.getJSONObject(i);
                moviename[i] = jsonObject.getString("moviename_json");
                percentage[i] = jsonObject.getString("percent_json");
                size[i] = jsonObject.getString("size_json");
                progress[i] = jsonObject.getInt("progress_json");
                currentsize[i] = jsonObject.getString("currentsize_json");
                // The constructor takes the current size before the total size, which is the
                // reverse of the order in which they are read above.
                backgroundDownloadingLists.add(new BackgroundDownloadingList(moviename[i],percentage[i],currentsize[i],size[i],progress[i]));
            } catch (Exception e) {

            }

        }
        // After the loop, so an empty array, or one whose entries all fail, clears the old rows.
        backgroundDownloadAdapter.update(backgroundDownloadingLists);
        bgdownloading_swip.setRefreshing(false );

    }
}
