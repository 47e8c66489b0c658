/*
 * Shows one category's posts: it takes the CategoriesList from the "categoriesList" extra, puts
 * its name in the header, fetches its url with JsonTask and, when the text arrives, turns the
 * "today" object's "posts" array into cards through LatestMoviesFragment's moviesListOf and
 * showMovies.
 */
package com.sollano.mm;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

/**
 * The posts of one category, opened from a category card with the "categoriesList" extra. Its url
 * gives a feed of the series pages' form, {"today": {..., "posts": [...]}}.
 */
public class CategoryActivity extends AppCompatActivity {
    RecyclerView category_recyclerView;
    JsonTask jsonTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The extra is required; without it categoriesList is null and the call two lines down
        // throws.
        CategoriesList categoriesList = (CategoriesList) getIntent().getSerializableExtra("categoriesList");
        TextView tv_category_name = findViewById(R.id.tv_category_name);
        tv_category_name.setText(categoriesList.getCategory_name());
        category_recyclerView = findViewById(R.id.category_recyclerView);

        jsonTask = new JsonTask(categoriesList.getCategory_url(), this, new OnEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject today = new JSONObject(result).getJSONObject("today");
                    // Until this line runs the list has no adapter, and a response lacking "today"
                    // or "posts" goes to the catch and leaves it without one.
                    LatestMoviesFragment.showMovies(category_recyclerView, LatestMoviesFragment.moviesListOf(today.getJSONArray("posts")));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        jsonTask.execute();
    }
}
