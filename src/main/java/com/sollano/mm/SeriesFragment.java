/*
 * Shows series posts from a paged JSON feed in a pull-to-refresh staggered grid. onCreateView sets
 * up the views and loads page 0. Reaching the bottom of the list, or tapping the right button,
 * loads the next page through startView. Each page is parsed post by post into MoviesList items,
 * which are appended to the shared moviesList and pushed to the adapter, while page_no tracks the
 * last page asked for. onRefresh starts over from page 0 with an empty list, and tapping an item
 * opens MovieDetailActivity with it.
 */
package com.sollano.mm;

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

public class SeriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ImageButton iv_btn;
    RecyclerView series_recyclerView;
    SwipeRefreshLayout series_swip;
    JsonTask jsonTask;
    /**
     * Header values from the "today" object of the most recently parsed page; every successful
     * fetch overwrites them before its posts are read.
     */
    String series_blogID, series_updated, series_updatedTimestamp, series_totalPosts, series_postPerPage, series_pageIndex;
    MoviesAdapter moviesAdapter;
    /**
     * Holds every item added since the last refresh, across pages; the adapter is handed this same
     * list after each post, and onRefresh replaces it with a new empty one.
     */
    List<MoviesList> moviesList;
    InterstitialAd mInterstitialAd;
    private AdView mAdView,mAdViewlarge;
    /**
     * Number of the last page requested: 0 at start, raised by one before each next-page fetch,
     * reset to 0 by onRefresh, and set one below the page of a failed request.
     */
    int page_no=0;
    RelativeLayout rl_adview;
    RelativeLayout rl_adview_smart;
    public SeriesFragment() {
    }
    /**
     * Converts the screen width from pixels to dp, divides it by the wanted column width and
     * rounds half up. Example: 1080 px at density 3.0 is 360 dp, and 360 / 120 = 3.0, plus 0.5
     * gives 3.5, cast to 3 columns; a screen 480 dp wide gives 4.0 + 0.5, so 4.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_series, container, false);
        // Columns are 120 dp wide, and the count comes from the current screen width, so a wider
        // landscape screen gets more columns.
        int numberOfColumns=calculateNoOfColumns(view.getContext(), 120);
        try {
            rl_adview = view.findViewById(R.id.rl_adView);
            // The banner uses the ad flags and unit IDs that SplashActivity copied from its feed;
            // any exception here triggers the restart below.
            new Ads(getActivity()).loadAutoBanner(rl_adview, SplashActivity.fbAd, SplashActivity.adMob, SplashActivity.fbBannerID, SplashActivity.admobBannerID);
        }catch (Exception e){
            // Restart the app when the banner cannot be set up
            // The launch intent with CLEAR_TOP and NEW_TASK starts the app's entry activity
            // afresh, and finish() closes the current one.
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }
        iv_btn=view.findViewById(R.id.right_btn);
        series_recyclerView=view.findViewById(R.id.series_recyclerView);
        // The adapter starts empty; items reach it only through update() in the fetch callback.
        moviesAdapter = new MoviesAdapter(view.getContext(), new ArrayList<>(0));
        // Both branches build the same vertical grid; orientation is already reflected in
        // numberOfColumns, which comes from the current width.
        if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            series_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(numberOfColumns, StaggeredGridLayoutManager.VERTICAL));
        } else{
            series_recyclerView.setLayoutManager(new StaggeredGridLayoutManager(numberOfColumns, StaggeredGridLayoutManager.VERTICAL));
        }
        // Tells RecyclerView that its own size doesn't depend on the adapter contents, so
        // appending items doesn't make it re-measure itself.
        series_recyclerView.setHasFixedSize(true);
        series_recyclerView.setAdapter(moviesAdapter);
        series_swip=view.findViewById(R.id.series_swip);
        // The spinner shows at once because the first page load starts a few steps below; the
        // fetch callback clears it.
        series_swip.setRefreshing(true);
        series_swip.setOnRefreshListener(this);
        series_swip.setColorSchemeColors(Color.RED, Color.BLUE, Color.CYAN);
        // The list must exist before startView runs, since the callback appends to it.
        moviesList=new ArrayList<>();
        startView(view.getContext(), page_no);
        series_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returning false once the list is at rest means it is at its
                // bottom edge, so the next page is fetched and appended, once per gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    series_swip.setRefreshing(true);
                    // Incremented before the call so startView asks for the page after the last
                    // one requested, e.g. 0 becomes 1.
                    page_no=page_no+1;
                    startView(getView().getContext(), page_no);
                }
            }
        });
        iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does the same as reaching the bottom: it requests the next page and
                // shows the spinner while that page loads.
                series_swip.setRefreshing(true);
                page_no=page_no+1;
                startView(getView().getContext(), page_no);
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        // A fresh list replaces the old one, but the adapter keeps showing the old items until the
        // first post of page 0 arrives and update() hands it the new list. A page still loading is
        // cancelled, so it can't append to the new list.
        jsonTask.cancel(true);
        moviesList = new ArrayList<>();
        page_no=0;
        startView(getView().getContext(), page_no);
    }
    /**
     * Builds a JsonTask for the given page, keeps it in jsonTask so onRefresh can cancel it, then
     * runs it. The parameter page_no shadows the field, so inside the callbacks page_no is the
     * page this call asked for, not the current counter.
     */
    public void startView(final Context context, int page_no){
        jsonTask = new JsonTask("https://json.movie-feed.example/movies6mm/reload/series/"+page_no+".json", context, new OnEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                // One array per post field, indexed by post position; each loop pass fills only
                // slot i, and values a post lacks stay null.
                String[] series_title, series_postID, series_image, series_content, showAd, okBaby, series_published, series_updated, rating, quality, quality_clr, category, links, author_names, authors_email, authors_image;
                JSONObject json;
                try {
                    // The header is required: a malformed result or a missing header key stops the
                    // spinner and drops the whole page, leaving moviesList as it was.
                    JSONObject jsonObject = new JSONObject(result);
                    json = jsonObject.getJSONObject("today");
                    series_blogID = json.getString("blogID");
                    SeriesFragment.this.series_updated = json.getString("updated");
                    series_updatedTimestamp = json.getString("updatedTimestamp");
                    series_totalPosts = json.getString("totalPosts");
                    series_postPerPage = json.getString("postPerPage");
                    series_pageIndex = json.getString("pageIndex");
                }catch (Exception e){
                    series_swip.setRefreshing(false);
                    return;
                }
                JSONArray posts;
                try {
                    // A page without a posts array is dropped the same way.
                    posts = json.getJSONArray("posts");
                }catch (Exception e){
                    series_swip.setRefreshing(false);
                    return;
                }
                try {
                    // The arrays are sized to the post count; a page with zero posts gets empty
                    // arrays and skips the loop below.
                    series_title = new String[posts.length()];
                    series_postID = new String[posts.length()];
                    series_image = new String[posts.length()];
                    series_content = new String[posts.length()];
                    showAd = new String[posts.length()];
                    okBaby = new String[posts.length()];
                    series_published = new String[posts.length()];
                    series_updated = new String[posts.length()];
                    rating = new String[posts.length()];
                    category = new String[posts.length()];
                    quality_clr = new  String[posts.length()];
                    author_names = new String[posts.length()];
                    authors_email = new String[posts.length()];
                    authors_image = new String[posts.length()];
                    quality = new String[posts.length()];
                    links = new String[posts.length()];
                }catch (Exception e){
                    // Restart the app when the post arrays cannot be prepared
                    try {
                        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        return;
                    }catch (Exception ee){
                    }
                    // Reached only when the restart above throws; the spinner stops and the page
                    // is dropped.
                    series_swip.setRefreshing(false);
                    return;
                }

                try {
                    // The four reads below and the four after the links block are required. A
                    // missing one jumps to the outer catch, which stops the spinner, keeps the
                    // posts already added from this page and drops the rest.
                    for (int i = 0; i < posts.length(); i++) {
                        series_title[i] = posts.getJSONObject(i).getString("title");
                        series_postID[i] = posts.getJSONObject(i).getString("postID");
                        series_image[i] = posts.getJSONObject(i).getString("image");
                        series_content[i] = posts.getJSONObject(i).getString("content");
                        try {
                            // Links are optional: without them, links, quality and the quality
                            // color stay null for this post and parsing goes on.
                            JSONArray jsonArray = posts.getJSONObject(i).getJSONArray("links");
                            links[i] = jsonArray.toString();
                            String[] linkList = new String[jsonArray.length()];
                            // The first link carrying a quality marker decides the quality label
                            boolean q = false;
                            // When a link holds two markers, the first branch in this chain wins:
                            // "name_1080p_sd" gives "480p" from "_sd", not "1080p". Once one link
                            // sets the label, later links are still copied but no longer checked.
                            // A post whose links carry no marker keeps a null quality.
                            for (int l = 0; l < jsonArray.length(); l++) {
                                linkList[l] = jsonArray.getString(l);
                                if (q == false) {
                                    if (linkList[l].contains("_fhd")) {
                                        quality[i] = "2K";
                                        q = true;
                                    } else if (linkList[l].contains("_hhd")) {
                                        quality[i] = "1080p";
                                        q = true;
                                    } else if (linkList[l].contains("_hd")) {
                                        quality[i] = "720p";
                                        q = true;
                                    } else if (linkList[l].contains("_sd")) {
                                        quality[i] = "480p";
                                        q = true;
                                    } else if (linkList[l].contains("_ssd")) {
                                        quality[i] = "360p";
                                        q = true;
                                    } else if (linkList[l].contains("_4k")) {
                                        quality[i] = "4K";
                                        q = true;
                                    } else if (linkList[l].contains("_2k")) {
                                        quality[i] = "2K";
                                        q = true;
                                    } else if (linkList[l].contains("_1080p")) {
                                        quality[i] = "1080p";
                                        q = true;
                                    } else if (linkList[l].contains("_720p")) {
                                        quality[i] = "720p";
                                        q = true;
                                    } else if (linkList[l].contains("_480p")) {
                                        quality[i] = "480p";
                                        q = true;
                                    } else if (linkList[l].contains("_360p")) {
                                        quality[i] = "360p";
                                        q = true;
                                    } else if (linkList[l].contains("_240p")) {
                                        quality[i] = "240p";
                                        q = true;
                                    }
                                }
                            }
                            try {
                                // The label picks a key in SplashActivity.quality_color. "240p"
                                // has no branch, so its color stays null, and a missing color
                                // object or key is caught, leaving the color null.
                                if (quality[i] == "4K") {
                                    quality_clr[i] = SplashActivity.quality_color.getString("4k");
                                } else if (quality[i] == "2K") {
                                    quality_clr[i] = SplashActivity.quality_color.getString("2k");
                                } else if (quality[i] == "1080p") {
                                    quality_clr[i] = SplashActivity.quality_color.getString("1080");
                                } else if (quality[i] == "720p") {
                                    quality_clr[i] = SplashActivity.quality_color.getString("720");
                                } else if (quality[i] == "480p") {
                                    quality_clr[i] = SplashActivity.quality_color.getString("480");
                                } else if (quality[i] == "360p") {
                                    quality_clr[i] = SplashActivity.quality_color.getString("360");
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                        showAd[i] = posts.getJSONObject(i).getString("showAd");
                        okBaby[i] = posts.getJSONObject(i).getString("okBaby");
                        series_published[i] = posts.getJSONObject(i).getString("published");
                        series_updated[i] = posts.getJSONObject(i).getString("updated");
                        try {
                            // Categories are optional; without them, rating and category stay
                            // null.
                            JSONArray jsonArray = posts.getJSONObject(i).getJSONArray("categories");
                            String[] categorieList = new String[jsonArray.length()];
                            boolean c = false;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                categorieList[j] = jsonArray.getString(j);
                                // rating is the category that holds the marker character, wherever
                                // it stands; the others give the default value only while none has.
                                if (categorieList[j].contains("\u2b50")) {
                                    rating[i] = categorieList[j];
                                } else if (rating[i] == null) {
                                    rating[i] = "\u2b50 0.0";
                                }
                                // The first entry containing "SERIES" is kept, and until one is
                                // found, each other entry sets "MOVIES". Example: ["Drama", "TV
                                // SERIES", "X SERIES"] gives "MOVIES", then "TV SERIES", which the
                                // later entry doesn't change.
                                if (categorieList[j].contains("SERIES")) {
                                    if(c==false) {
                                        category[i] = categorieList[j];
                                        c=true;
                                    }
                                }else{
                                    if(c==false){
                                        category[i] = "MOVIES";
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // A missing author stops the spinner and ends this page's parsing:
                            // posts earlier on the page are already in the list, while this one
                            // and later ones are dropped.
                            JSONObject author = posts.getJSONObject(i).getJSONObject("author");
                            author_names[i] = author.getString("name");
                            authors_email[i] = author.getString("email");
                            authors_image[i] = author.getString("image");
                        } catch (Exception e) {
                            series_swip.setRefreshing(false);
                            return;
                        }
                        try {
                            // Each post is appended and the whole list handed to the adapter
                            // again. The click listener is set anew each time and opens
                            // MovieDetailActivity with the tapped item, using the context passed
                            // to startView.
                            moviesList.add(new MoviesList(series_image[i], series_title[i], rating[i], quality[i], quality_clr[i], category[i], links[i], series_content[i]));
                            moviesAdapter.update(moviesList);
                            moviesAdapter.setOnCVItemClickListener(new MoviesAdapter.onCVItemClick() {
                                @Override
                                public void onItemClick(MoviesList monList) {
                                    Intent intent = new Intent(context, MovieDetailActivity.class);
                                    intent.putExtra("moviesList", monList);
                                    context.startActivity(intent);
                                }
                            });
                            series_swip.setRefreshing(false);

                        } catch (Exception e) {
                            series_swip.setRefreshing(false);
                            return;
                        }
                    }
                    // A page with no posts stops the spinner too.
                    series_swip.setRefreshing(false);
                }catch (Exception e){
                    series_swip.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Exception e) {
                // The spinner stops and the counter goes back, so the same page is asked for again.
                series_swip.setRefreshing(false);
                // Example: a request for page 3 fails, so the field becomes 2 and the next
                // bottom-of-list fetch asks for 3; a failed page 0 sets -1, so the next fetch asks
                // for 0.
                SeriesFragment.this.page_no = page_no - 1;
            }
        });
        jsonTask.execute();
    }
}
