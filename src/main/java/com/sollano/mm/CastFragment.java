/*
 * Builds a cast grid inside a swipe-to-refresh layout and fills it once a JsonTask request
 * answers. The column count comes from the screen width in dp divided by 120. On success the
 * response must hold an object "d" with keys "name", "resolution" and "size". When it does, five
 * entries with a fixed photo URL and name are appended to the list the adapter shows. A JSON error
 * or a failed request only stops the spinner.
 */
package com.sollano.mm;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CastFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView cast_recyclerView;
    CastAdapter castAdapter;
    List<CastList> castLists;
    JsonTask jsonTask;
    SwipeRefreshLayout cast_swip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cast, container, false);

        // 120 dp per column; see calculateNoOfColumns for the rounding.
        int mNoOfColumns = calculateNoOfColumns(view.getContext(), 120);

        //RecyclerView with staggeredgridlayout show
        cast_recyclerView = view.findViewById(R.id.cast_recyclerView);
        castAdapter = new CastAdapter(view.getContext(), new ArrayList<>(0));


        // Both orientations use the same manager. The column count is already computed from the
        // current width, so a wider landscape screen gets more columns.
        if (view.getContext().getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            cast_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        } else {
            cast_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }

        // Tells RecyclerView that its own size does not depend on its items, so adapter updates
        // don't re-measure the list view.
        cast_recyclerView.setHasFixedSize(true);
        cast_recyclerView.setAdapter(castAdapter);

        cast_swip = view.findViewById(R.id.cast_swip);
        // The spinner runs from creation until the request ends, parsed or not.
        cast_swip.setRefreshing(true);
        cast_swip.setOnRefreshListener(this);
        cast_swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);

        castLists = new ArrayList<>();

        // Exactly one of onSuccess and onFailure ends the spinner started above. Both change views
        // and the adapter, which Android allows only on the main thread.
        jsonTask = new JsonTask("https://api.feed-host.example/function/dljson/v_c27201_hd.json", view.getContext(), new OnEventListener<String>() {
            @Override
            public void onSuccess(String object) {

                try {
                    // getJSONObject and each getString throw JSONException when the key is
                    // missing. That sends control to the catch before any entry is added.
                    JSONObject jsonObjectd = new JSONObject(object).getJSONObject("d");
                    jsonObjectd.getString("name");
                    jsonObjectd.getString("resolution");
                    jsonObjectd.getString("size");

                    // update runs after each of the five appends. Because castLists is the object
                    // the adapter holds from then on, each call redraws the growing list.
                    for (int i = 0; i < 5; i++) {
                        castLists.add(new CastList("https://i.pinimg.com/564x/59/13/cc/5913cc02a96da563ddda095eebcc9ca7.jpg",
                                "Kim Tae Hee"));

                        castAdapter.update(castLists);
                    }

                    cast_swip.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    cast_swip.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                cast_swip.setRefreshing(false);
            }
        });
        jsonTask.execute();

        return view;
    }

    /**
     * Rounds to the nearest whole column count. For example, 1080 px at density 2.625 is about
     * 411.4 dp, and 411.4 / 120 = 3.43; adding 0.5 gives 3.93, which casts to 3. A width under 60
     * dp yields 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=120
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }

    @Override
    public void onRefresh() {
    }
}
