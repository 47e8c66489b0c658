/*
 * Shows a vertical list of MovieDescriptionModel rows, each pairing the entry at one index of
 * MovieDetailActivity.list with the entry at the same index of MovieDetailActivity.list2. The rows
 * are built once when the view is created, so later changes to those static lists don't appear
 * until the view is made again.
 */
package com.sollano.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MoviesDescriptionFragment extends Fragment {

    private RecyclerView movieDescriptionRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_movies_description,container,false);

        movieDescriptionRecyclerView = view.findViewById(R.id.movie_description_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        movieDescriptionRecyclerView.setLayoutManager(linearLayoutManager);

        List<MovieDescriptionModel> movieDescriptionModelList = new ArrayList<>();
        // The loop runs to list's size, so list2 needs at least as many entries or get throws.
        for(int i = 0; i < MovieDetailActivity.list.size(); i++){
            movieDescriptionModelList.add(new MovieDescriptionModel(MovieDetailActivity.list.get(i), MovieDetailActivity.list2.get(i)));
        }

        MovieDescriptionAdapter movieDescriptionAdapter = new MovieDescriptionAdapter(movieDescriptionModelList);
        movieDescriptionRecyclerView.setAdapter(movieDescriptionAdapter);

        movieDescriptionAdapter.notifyDataSetChanged();

        return view;

    }
}
