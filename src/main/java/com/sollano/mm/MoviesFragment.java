/*
 * Shows a paged grid of movie cards fetched as JSON, one page per request, and opens
 * MovieDetailActivity for a tapped card. startViewRefresh starts a JsonTask for a page number. Its
 * success callback parses the page's posts and derives a quality label, color, rating and category
 * for each. It appends each post whose category check isn't exactly SERIES to the one moviesList
 * shared with the adapter. Reaching the end of the grid or pressing the right button asks for the
 * next page, while a pull-to-refresh cancels the running task and starts over from page 0 with a
 * new list.
 */
package com.sollano.mm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import org.json.JSONObject;

public class MoviesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private AdView mAdView;
    private AdView mAdViewlarge;

    RelativeLayout rl_adview, rl_adview_smart;

    /**
     * The task for the newest request; onRefresh cancels it, and each call to startViewRefresh
     * replaces it without cancelling the one before.
     */
    JsonTask jsonTask;
    SwipeRefreshLayout latest_swip;

    /**
     * Header fields of the most recently parsed page, stored as strings; a page missing any of
     * these keys is dropped whole by the outer catch in onSuccess.
     */
    String
            latest_blogID,
            latest_updated,
            latest_updatedTimestamp,
            latest_totalPosts,
            latest_postPerPage,
            latest_pageIndex;

    /**
     * One list for all loaded pages: each page's movies are appended here and the adapter is
     * handed this same list, until onRefresh replaces it.
     */
    List<MoviesList> moviesList;
    MoviesOnlyAdapter moviesOnlyAdapter;

    RecyclerView latest_recyclerView;
    ImageButton iv_btn;
    /**
     * Page of the latest request; it starts at the int default 0, grows by one for each next-page
     * request and goes back by one when a request fails.
     */
    int page_no;
    ProgressDialog loadingDialog;
    InterstitialAd mInterstitialAd;
    Context c;
    /**
     * Static, so it is shared by every instance of the fragment; each new view resets it to 0.
     */
    static int clickPlay = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        clickPlay = 0;
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        // Columns for the grid at about 120 dp each, worked out from the current screen width; see
        // calculateNoOfColumns.
        int n = calculateNoOfColumns(view.getContext(),120);

        c = view.getContext();

        // If loading the banner throws, the app's launch activity is started with CLEAR_TOP and
        // NEW_TASK and the hosting activity finishes; the setup below still runs.
        try {
            rl_adview = view.findViewById(R.id.rl_adView);
            new Ads(getActivity()).loadAutoBanner(rl_adview, SplashActivity.fbAd, SplashActivity.adMob, SplashActivity.fbBannerID, SplashActivity.admobBannerID);
        } catch (Exception e) {
            Intent i = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            getActivity().finish();
        }

        iv_btn = view.findViewById(R.id.right_btn);

        latest_recyclerView = view.findViewById(R.id.latest_recyclerView);
        moviesOnlyAdapter = new MoviesOnlyAdapter(view.getContext(),new ArrayList<MoviesList>(0));
        // Both orientations get a vertical staggered grid of n columns; n already follows the
        // width of the current orientation.
        if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(n, StaggeredGridLayoutManager.VERTICAL));
        } else {
            latest_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(n, StaggeredGridLayoutManager.VERTICAL));
        }
        latest_recyclerView.setHasFixedSize(true);
        latest_recyclerView.setAdapter(moviesOnlyAdapter);

        latest_swip = view.findViewById(R.id.latest_swip);
        // The spinner is turned on before the first request, since only the parsing or failure
        // callbacks turn it off.
        latest_swip.setRefreshing(true);
        latest_swip.setOnRefreshListener(this);
        latest_swip.setColorSchemeColors(Color.RED,Color.BLUE,Color.CYAN);

        moviesList = new ArrayList<>();
        // The first load uses page_no as it stands, 0 on a new fragment.
        startViewRefresh(view.getContext(),page_no);

        latest_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the list comes to rest and cannot scroll further down, the end is reached and
                // the next page is requested, once per gesture.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)){
                    latest_swip.setRefreshing(true);
                    // Example: after pages 0 and 1 have loaded, page_no is 1 and this requests
                    // 2.json; if that fails, onFailure sets it back to 1.
                    page_no = page_no + 1;
                    startViewRefresh(getView().getContext(),page_no);
                }
            }
        });

        // The right button requests the next page the same way as reaching the end of the list,
        // whether or not the end is on screen.
        iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                latest_swip.setRefreshing(true);
                page_no = page_no + 1;
                startViewRefresh(getView().getContext(),page_no);
            }
        });

        return view;
    }

    /**
     * Rounds the screen width in dp divided by the column width to the nearest whole number.
     * Example: 1080 px at density 2.625 is about 411.4 dp; 411.4 / 120 = 3.43, plus 0.5 is 3.93,
     * cast to 3 columns. A screen narrower than 60 dp gives 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
    }

    @Override
    public void onRefresh() {
        // The old list stays in the adapter until the first post of page 0 calls update with this
        // new list. A page still loading is cancelled, so it can't append to the new list.
        jsonTask.cancel(true);
        moviesList = new ArrayList<>();
        page_no = 0;
        startViewRefresh(getView().getContext(),page_no);
    }

    public void startViewRefresh(Context context, int page_no) {
        // Each request fetches one numbered file, e.g. page 2 is .../latest/2.json; page_no inside
        // the listener is this parameter, not the field.
        jsonTask = new JsonTask("https://json.example/app/reload/latest/" + page_no + ".json", context, new OnEventListener<String>() {
            @Override
            public void onSuccess(String str) {
                try {
                    // The whole page lives under the today object; if it or any header key is
                    // missing, the outer catch only stops the spinner.
                    JSONObject today = new JSONObject(str).getJSONObject("today");
                    latest_blogID = today.getString("blogID");
                    latest_updated = today.getString("updated");
                    latest_updatedTimestamp = today.getString("updatedTimestamp");
                    latest_totalPosts = today.getString("totalPosts");
                    latest_postPerPage = today.getString("postPerPage");
                    latest_pageIndex = today.getString("pageIndex");

                    try {
                        JSONArray posts = today.getJSONArray("posts");
                        // Parallel arrays indexed by post position; a slot stays null when its
                        // post lacks the links or categories data.
                        String [] array_title = new String [posts.length()];
                        String [] array_postID = new String [posts.length()];
                        String [] array_image = new String [posts.length()];
                        String [] array_content = new String [posts.length()];
                        String [] array_showAd = new String [posts.length()];
                        String [] array_okBaby = new String [posts.length()];
                        String [] array_published = new String [posts.length()];
                        String [] array_updated = new String [posts.length()];
                        String [] array_author_name = new String [posts.length()];
                        String [] array_author_email = new String [posts.length()];
                        String [] array_author_image = new String [posts.length()];
                        String [] array_categories = new String [posts.length()];
                        String [] array_rating = new String [posts.length()];
                        String [] array_movie_quality = new String [posts.length()];
                        String [] array_movie_quality_color = new String [posts.length()];
                        String [] array_category_check = new String [posts.length()];
                        String [] array_movie_link = new String [posts.length()];

                        // Each post is parsed and, unless it is left out as series, added straight
                        // away, so cards appear one by one as the page is read.
                        for (int i = 0; i < posts.length(); i++) {
                            array_title[i] = posts.getJSONObject(i).getString("title");
                            array_postID[i] = posts.getJSONObject(i).getString("postID");
                            array_image[i] = posts.getJSONObject(i).getString("image");
                            array_content[i] = posts.getJSONObject(i).getString("content");
                            try {
                                // A missing or malformed links array sends the post to the empty
                                // catch below, with null link, quality and color.
                                JSONArray array_link = posts.getJSONObject(i).getJSONArray("links");
                                // The whole links array is stored as its JSON text in the item's
                                // link field.
                                array_movie_link[i] = array_link.toString();
                                String [] arrayString_link = new String[array_link.length()];
                                boolean qualityCheck = false;
                                for (int j = 0; j < array_link.length(); j++) {
                                    arrayString_link[j] = array_link.getString(j);

                                    // the quality comes from the first link with a known suffix
                                    if (!qualityCheck){
                                        // Within one link the tests run in this order and the
                                        // first match wins, so a_hd_4k.mp4 gives 720p, not 4K.
                                        // Across links, [x_720p.mp4, y_fhd.mp4] gives 720p from
                                        // the first link.
                                        if (arrayString_link[j].contains("_fhd")) {
                                            array_movie_quality[i] = "2K";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_hhd")) {
                                            array_movie_quality[i] = "1080p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_hd")) {
                                            array_movie_quality[i] = "720p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_sd")) {
                                            array_movie_quality[i] = "480p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_ssd")) {
                                            array_movie_quality[i] = "360p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_4k")) {
                                            array_movie_quality[i] = "4K";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_2k")) {
                                            array_movie_quality[i] = "2K";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_1080p")) {
                                            array_movie_quality[i] = "1080p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_720p")) {
                                            array_movie_quality[i] = "720p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_480p")) {
                                            array_movie_quality[i] = "480p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_360p")) {
                                            array_movie_quality[i] = "360p";
                                            qualityCheck = true;
                                        } else if (arrayString_link[j].contains("_240p")) {
                                            array_movie_quality[i] = "240p";
                                            qualityCheck = true;
                                        }
                                    }

                                }
                                // Each label maps to a key of SplashActivity.quality_color; 240p
                                // has no branch here, so it and a post with no recognised link
                                // keep a null color.
                                try {
                                    // Comparing with == works here because the label was assigned
                                    // from one of the same string literals above, and Java interns
                                    // literals.
                                    if (array_movie_quality[i] == "4K") {
                                        array_movie_quality_color[i] = SplashActivity.quality_color.getString("4k");
                                    } else if (array_movie_quality[i] == "2K") {
                                        array_movie_quality_color[i] = SplashActivity.quality_color.getString("2k");
                                    } else if (array_movie_quality[i] == "1080p") {
                                        array_movie_quality_color[i] = SplashActivity.quality_color.getString("1080");
                                    } else if (array_movie_quality[i] == "720p") {
                                        array_movie_quality_color[i] = SplashActivity.quality_color.getString("720");
                                    } else if (array_movie_quality[i] == "480p") {
                                        array_movie_quality_color[i] = SplashActivity.quality_color.getString("480");
                                    } else if (array_movie_quality[i] == "360p") {
                                        array_movie_quality_color[i] = SplashActivity.quality_color.getString("360");
                                    }
                                }catch (Exception e){
                                    // colors missing: restart the app
                                    try {
                                        // If the restart itself throws, for example with no
                                        // context attached, it is ignored and this post keeps a
                                        // null color.
                                        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(launchIntent);
                                        getActivity().finish();
                                    }catch (Exception e1){

                                    }

                                }
                            }catch (Exception e){

                            }
                            // These keys are required: a missing one throws to the catch after the
                            // loop, which stops the spinner and drops this and the rest of the
                            // page's posts, while cards already added stay.
                            array_showAd[i] = posts.getJSONObject(i).getString("showAd");
                            array_okBaby[i] = posts.getJSONObject(i).getString("okBaby");
                            array_published[i] = posts.getJSONObject(i).getString("published");
                            array_updated[i] = posts.getJSONObject(i).getString("updated");
                            try {
                                // Without a categories array the post keeps a null rating and
                                // category check.
                                JSONArray array_category = posts.getJSONObject(i).getJSONArray("categories");
                                String [] arrayString_category = new String[array_category.length()];
                                boolean series_check = false;
                                // A category holding the star gives the rating, wherever it stands;
                                // the others give the zero rating only while none has been seen.
                                for (int k = 0; k < array_category.length(); k++) {
                                    arrayString_category[k] = array_category.getString(k);
                                    if(arrayString_category[k].contains("⭐")){
                                        array_rating[i] = arrayString_category[k];
                                    } else if (array_rating[i] == null) {
                                        array_rating[i] = "⭐ 0.0";
                                    }
                                    // The first category containing SERIES is kept; before one is
                                    // seen, each other category sets MOVIES. Example: [Drama, TV
                                    // SERIES, Action] gives TV SERIES; [Action, ⭐ 7.5] gives
                                    // MOVIES with rating ⭐ 7.5.
                                    if(arrayString_category[k].contains("SERIES")){
                                        if (!series_check) {
                                            array_category_check[i] = arrayString_category[k];
                                            series_check = true;
                                        }
                                    } else {
                                        if (!series_check) {
                                            array_category_check[i] = "MOVIES";
                                        }
                                    }

                                }
                            }catch (Exception e){

                            }
                            // The author object and its name, email and image are required in the
                            // same way as the keys above.
                            JSONObject author = posts.getJSONObject(i).getJSONObject("author");
                            array_author_name[i] = author.getString("name");
                            array_author_email[i] = author.getString("email");
                            array_author_image[i] = author.getString("image");
                            try {
                                // Only a category check equal to SERIES exactly is left out, so TV
                                // SERIES still shows. A null check, from a post without
                                // categories, throws here and the catch adds the post the same
                                // way.
                                if (!array_category_check[i].equals("SERIES")) {
                                    moviesList.add(new MoviesList(array_image[i],array_title[i],array_rating[i],array_movie_quality[i],array_movie_quality_color[i],array_category_check[i],array_movie_link[i],array_content[i]));
                                    moviesOnlyAdapter.update(moviesList);
                                    // The listener is set again for every added post; each one
                                    // opens MovieDetailActivity with the tapped item as the
                                    // Serializable extra moviesList.
                                    moviesOnlyAdapter.setOnCVItemClickListener(new MoviesOnlyAdapter.onCVItemClick() {
                                        @Override
                                        public void onItemClick(MoviesList moviesList) {
                                            Intent i = new Intent(context,MovieDetailActivity.class);
                                            i.putExtra("moviesList",moviesList);
                                            context.startActivity(i);
                                        }
                                    });

                                    // The spinner stops once the first movie of the page is shown.
                                    latest_swip.setRefreshing(false);
                                }
                            }catch (Exception e){
                                moviesList.add(new MoviesList(array_image[i],array_title[i],array_rating[i],array_movie_quality[i],array_movie_quality_color[i],array_category_check[i],array_movie_link[i],array_content[i]));
                                moviesOnlyAdapter.update(moviesList);
                                moviesOnlyAdapter.setOnCVItemClickListener(new MoviesOnlyAdapter.onCVItemClick() {
                                    @Override
                                    public void onItemClick(MoviesList moviesList) {
                                        Intent i = new Intent(context,MovieDetailActivity.class);
                                        i.putExtra("moviesList",moviesList);
                                        context.startActivity(i);
                                    }
                                });

                                latest_swip.setRefreshing(false);
                            }
                        }
                        // A page with no posts, or with series only, stops the spinner too.
                        latest_swip.setRefreshing(false);
                    }catch (Exception e){
                        try {
                            latest_swip.setRefreshing(false);
                        }catch (Exception e1){
                            latest_swip.setRefreshing(false);
                        }
                    }
                }catch (Exception e){
                    // Reached when the page JSON or its header can't be read; no card is added and
                    // page_no stays, so the next request moves on to the following page.
                    latest_swip.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Exception failureMessage) {
                // The spinner stops and the counter goes back, so the same page is asked for again.
                latest_swip.setRefreshing(false);
                MoviesFragment.this.page_no = page_no - 1;
            }
        });
        jsonTask.execute();
    }



}
