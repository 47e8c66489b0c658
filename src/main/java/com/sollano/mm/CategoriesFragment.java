/*
 * Builds a categories screen with a banner ad strip and a grid of category cards inside a
 * swipe-to-refresh layout. The grid is filled from a JSON array downloaded by JsonTask.
 * onCreateView sets up the ad, grid and spinner, then calls startView to start the request.
 * onSuccess turns each array element into a CategoriesList, appends it to categoriesLists and
 * passes that list to the adapter. A tapped card opens CategoryActivity with the tapped item in
 * the "categoriesList" extra.
 */
package com.sollano.mm;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrinex.android.library.Ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView category_recyclerView;
    CategoriesAdapter categoriesAdapter;
    List<CategoriesList> categoriesLists;
    JsonTask jsonTask;
    SwipeRefreshLayout category__swip;
    InterstitialAd mInterstitialAd;
    RelativeLayout rl_adview, rl_adview_smart;
    private AdView mAdViewlarge, mAdView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        // 125 dp per column. On a screen about 411 dp wide that gives 411 / 125 = 3.29, plus 0.5,
        // cast to 3 columns.
        int mNoOfColumns = calculateNoOfColumns(view.getContext(), 125);

        //insert fb, admob and my ads
        try {
            // The banner loads using the ad flags and IDs held in SplashActivity's static fields.
            rl_adview = view.findViewById(R.id.rl_adView);
            new Ads(getActivity()).loadAutoBanner(rl_adview, SplashActivity.fbAd, SplashActivity.adMob, SplashActivity.fbBannerID,SplashActivity.admobBannerID);
        } catch (Exception e) {
            // If the banner setup throws, the app's launch activity starts with CLEAR_TOP and
            // NEW_TASK and this activity finishes, which sends the user back to the app's start.
            // The rest of onCreateView still runs after finish is called.
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }

        //RecyclerView with staggeredgridlayout show
        category_recyclerView = view.findViewById(R.id.category_recyclerView);
        categoriesAdapter = new CategoriesAdapter(view.getContext(), new ArrayList<>(0));

        // Both orientations use the same manager, and the column count already follows the current
        // width.
        if (view.getContext().getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            category_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        } else {
            category_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }

        // The list view's own size does not depend on its items, so adapter updates skip
        // re-measuring it.
        category_recyclerView.setHasFixedSize(true);
        category_recyclerView.setAdapter(categoriesAdapter);

        category__swip = view.findViewById(R.id.category_swip);
        // The spinner stops once startView's request ends, parsed or not.
        category__swip.setRefreshing(true);
        category__swip.setOnRefreshListener(this);
        category__swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);

        categoriesLists = new ArrayList<>();

        // Called last, so the adapter, list and spinner the callbacks use all exist before the
        // request can answer.
        startView(view.getContext());

        return view;
    }

    /**
     * Divides the width in dp by the column width and rounds to the nearest integer. A width below
     * half a column gives 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=120
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }

    @Override
    public void onRefresh() {

        // A new list is used so reloaded rows are not appended to the old ones. The adapter still
        // shows the old list until the first parsed item calls update. A load still running is
        // cancelled, so it can't append to the new list.
        jsonTask.cancel(true);
        categoriesLists = new ArrayList<>();
        startView(getView().getContext());
    }

    public void startView(final Context context) {

        // The context passed in is captured by the click listener below and used to start
        // CategoryActivity.
        jsonTask = new JsonTask("https://json.feed-host.example/movies6mm/vgt/categories.json", context, new OnEventListener<String>() {
            @Override
            public void onSuccess(String object) {

                try {

                    // Expects a top-level array of objects, each with string "name", "image" and
                    // "url". A missing key throws at that element. Earlier elements stay added and
                    // the spinner stops.
                    JSONArray jsonArray = new JSONArray(object);
                    // The arrays are sized to the element count, but each slot is written and read
                    // only within its own loop pass.
                    String[] category_name = new String[jsonArray.length()];
                    String[] category_image = new String[jsonArray.length()];
                    String[] category_url = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        category_name[i] = jsonObject1.getString("name");
                        category_image[i] = jsonObject1.getString("image");
                        category_url[i] = jsonObject1.getString("url");

                        // The constructor takes image, name, url, which is not the order the keys
                        // are read above.
                        categoriesLists.add(new CategoriesList(
                                category_image[i],
                                category_name[i],
                                category_url[i]
                        ));

                        // update runs once per element, so rows appear as they are parsed. The
                        // adapter holds the very list this loop appends to.
                        categoriesAdapter.update(categoriesLists);


                        // Set again for every element, each time replacing an equivalent listener.
                        // At least one element must parse before a listener exists; an empty array
                        // sets none, but then there are no cards to tap.
                        categoriesAdapter.setOnCVItemClickListener(new CategoriesAdapter.onCVItemClick() {
                            @Override
                            public void onItemClick(CategoriesList categoriesList) {
                                Intent intent = new Intent(context, CategoryActivity.class);
                                // The tapped item goes under the key "categoriesList", and the
                                // receiving screen must read that same key.
                                intent.putExtra("categoriesList", categoriesList);
                                context.startActivity(intent);

                            }
                        });

                    }

                    category__swip.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    category__swip.setRefreshing(false);
                }
            }

            // A failed request leaves the list unchanged and stops the spinner.
            @Override
            public void onFailure(Exception e) {
                category__swip.setRefreshing(false);
            }
        });
        jsonTask.execute();
    }
}
