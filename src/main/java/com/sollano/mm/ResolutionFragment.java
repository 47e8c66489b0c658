/*
 * Shows six fixed resolution labels, from 4K down to 360p, as coloured cards in a vertical
 * staggered grid. Each label's colour is read from SplashActivity.quality_color under a matching
 * key. The colours and labels go to ResolutionAdapter, which pairs them by index. The column count
 * comes from the screen width divided into columns about 125 dp wide.
 */
package com.sollano.mm;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ResolutionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout resolution__swip;
    RecyclerView resolution_recyclerView;
     JsonTask jsonTask;
     /**
      * The order matters, because the colour list built below adds its keys in the same order,
      * from 4k down to 360.
      */
     String[] tv_quality={"4K","2K","1080p","720p","480p","360p"};
     ResolutionAdapter resolutionAdapter;

    public ResolutionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resolution, container, false);
        // Worked example: a screen 411 dp wide gives 411 / 125 = 3.29; adding 0.5 gives 3.79,
        // which is cast to 3 columns. A 600 dp screen gives 4.8 + 0.5 = 5.3, so 5 columns.
        int mNoOfColumns = calculateNoOfColumns(view.getContext(),125);
        resolution_recyclerView= view.findViewById(R.id.resolution_recyclerView);
        resolution__swip= view.findViewById(R.id.resolution_swip);
        // The spinner is cleared once all six colours are read and the grid is set, or once a
        // JSONException leaves the grid empty.
        resolution__swip.setRefreshing(true);
        resolution__swip.setOnRefreshListener(this);
        resolution__swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);
        try {
            List<String> color_s=new ArrayList<>();
            // JSONObject.getString throws JSONException when a key is missing. That skips the rest
            // of this block, so no adapter or layout manager is set and the grid stays empty.
            color_s.add(SplashActivity.quality_color.getString("4k"));
            color_s.add(SplashActivity.quality_color.getString("2k"));
            color_s.add(SplashActivity.quality_color.getString("1080"));
            color_s.add(SplashActivity.quality_color.getString("720"));
            color_s.add(SplashActivity.quality_color.getString("480"));
            color_s.add(SplashActivity.quality_color.getString("360"));

            resolutionAdapter=new ResolutionAdapter(view.getContext(), tv_quality,color_s);
            resolution_recyclerView.setAdapter(resolutionAdapter);


            if(view.getContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                resolution_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
            }else{
                resolution_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
            }
            // Tells RecyclerView that adapter changes don't change its own size, so it can skip
            // remeasuring itself on updates.
            resolution_recyclerView.setHasFixedSize(true);
            resolution__swip.setRefreshing(false);
        }catch (JSONException e){
            e.printStackTrace();
            resolution__swip.setRefreshing(false);
        }
        return view;
    }

    @Override
    public void onRefresh() {

    }
    /**
     * Converts the pixel width to dp by dividing by density, then rounds the quotient to the
     * nearest whole number. For example, 1080 px at density 2.625 is about 411 dp.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
    }
}
