/*
 * Shows two reviews in a vertical list, each as a heading followed by the review text. The texts
 * come from static fields on MovieDetailActivity and are read once, when the view is built.
 */
package com.sollano.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MoviesReviewFragment extends Fragment {


    private RecyclerView movieReviewRecyclerView;

    public MoviesReviewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root= inflater.inflate(R.layout.fragment_movies_review, container, false);
        movieReviewRecyclerView=root.findViewById(R.id.movie_review_recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(root.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        movieReviewRecyclerView.setLayoutManager(linearLayoutManager);

        // There are four entries, in order: heading one, review one, heading two, review two. A
        // review changed on MovieDetailActivity after this point shows only when the view is
        // created again.
        String[] review={"Review : 1", MovieDetailActivity.review1,
                "Review : 2",MovieDetailActivity.review2};
        MovieStoryAdapter movieStoryAdapter =new MovieStoryAdapter(review);
        movieReviewRecyclerView.setAdapter(movieStoryAdapter);
        movieStoryAdapter.notifyDataSetChanged();
        return root;
    }
}
