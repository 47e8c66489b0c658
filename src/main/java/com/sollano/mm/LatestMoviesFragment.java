package com.sollano.mm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First tab: the posts that the splash feed brought (SplashActivity.latest_posts), series included.
 */
public class LatestMoviesFragment extends Fragment {

    /**
     * Link suffixes in the order they are tested, with the quality each gives and that quality's
     * key in SplashActivity.quality_color ("240p" has none).
     */
    static final String[] LINK_SUFFIXES = {"_fhd", "_hhd", "_hd", "_sd", "_ssd", "_4k", "_2k", "_1080p", "_720p", "_480p", "_360p", "_240p"};
    static final String[] QUALITIES = {"2K", "1080p", "720p", "480p", "360p", "4K", "2K", "1080p", "720p", "480p", "360p", "240p"};
    static final String[] COLOR_KEYS = {"2k", "1080", "720", "480", "360", "4k", "2k", "1080", "720", "480", "360", null};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView latest_recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_latest, container, false);
        showMovies(latest_recyclerView, moviesListOf(SplashActivity.latest_posts));
        return latest_recyclerView;
    }

    /**
     * Shows the cards in a grid of 120dp columns; a tap opens MovieDetailActivity with the card as
     * the "moviesList" extra.
     */
    public static void showMovies(RecyclerView recyclerView, List<MoviesList> moviesList) {
        final Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(MoviesFragment.calculateNoOfColumns(context, 120), StaggeredGridLayoutManager.VERTICAL));
        MoviesAdapter moviesAdapter = new MoviesAdapter(context, moviesList);
        moviesAdapter.setOnCVItemClickListener(new MoviesAdapter.onCVItemClick() {
            @Override
            public void onItemClick(MoviesList moviesList) {
                Intent intent = new Intent(context, MovieDetailActivity.class);
                intent.putExtra("moviesList", moviesList);
                context.startActivity(intent);
            }
        });
        recyclerView.setAdapter(moviesAdapter);
    }

    /**
     * Turns a feed's posts into cards by SeriesFragment's rules. title, image and content are
     * required, and a post without one ends the list there. "links" is kept as its JSON text, the
     * quality comes from the first link with a known suffix and its colour from
     * SplashActivity.quality_color. Of "categories", the one holding the star gives the rating (zero
     * while none does) and the first holding "SERIES" the category, which is otherwise "MOVIES". A
     * null posts array gives no cards.
     */
    public static List<MoviesList> moviesListOf(JSONArray posts) {
        List<MoviesList> moviesList = new ArrayList<>();
        for (int i = 0; posts != null && i < posts.length(); i++) {
            JSONObject post;
            String title, image, content, links = null, quality = null, color = null, rating = null, category = null;
            try {
                post = posts.getJSONObject(i);
                title = post.getString("title");
                image = post.getString("image");
                content = post.getString("content");
            } catch (JSONException e) {
                break;
            }
            JSONArray array_link = post.optJSONArray("links");
            if (array_link != null) {
                links = array_link.toString();
                for (int j = 0; j < array_link.length() && quality == null; j++) {
                    for (int k = 0; k < LINK_SUFFIXES.length && quality == null; k++) {
                        if (array_link.optString(j).contains(LINK_SUFFIXES[k])) {
                            quality = QUALITIES[k];
                            try {
                                color = SplashActivity.quality_color.getString(COLOR_KEYS[k]);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            JSONArray array_category = post.optJSONArray("categories");
            for (int k = 0; array_category != null && k < array_category.length(); k++) {
                String name = array_category.optString(k);
                rating = name.contains("\u2b50") ? name : rating != null ? rating : "\u2b50 0.0";
                if (category == null || !category.contains("SERIES")) {
                    category = name.contains("SERIES") ? name : "MOVIES";
                }
            }
            moviesList.add(new MoviesList(image, title, rating, quality, color, category, links, content));
        }
        return moviesList;
    }
}
