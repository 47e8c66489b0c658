/*
 * Shows a movie's story as a one-row vertical list, and prefers a description fetched as JSON over
 * the network. The request URL is built from static parts on SplashActivity around
 * MovieDetailActivity.Desc, and JsonTask reports the response body through OnEventListener.
 * onSuccess reads d.desc and hands either it or the stored MovieDetailActivity.story to a new
 * MovieStoryAdapter. If the body cannot be parsed, or the request fails, no adapter is set and the
 * list stays empty.
 */
package com.sollano.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MoviesStoryFragment extends Fragment {

    private RecyclerView movieStoryRecyclerView;
    String description;
    URL url;
    HttpURLConnection httpURLConnection;
    JsonTask jsonTask;
    /**
     * Built when the fragment object is created, not in onCreateView, so it uses the static values
     * present at that moment.
     */
    String link=SplashActivity.descriptionlink1+ MovieDetailActivity.Desc+SplashActivity.descriptionlink2;

    public MoviesStoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root= inflater.inflate(R.layout.fragment_movies_story, container, false);
        movieStoryRecyclerView=root.findViewById(R.id.movie_story_recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(root.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        movieStoryRecyclerView.setLayoutManager(linearLayoutManager);


        // The callback is built before execute is called at the end. It writes to
        // movieStoryRecyclerView, whose layout manager is already set above.
        jsonTask=new JsonTask(link, root.getContext(), new OnEventListener<String>() {
            @Override
            public void onSuccess (String object) {
                try {
                    JSONObject jsonObject=new JSONObject(object);
                    // Expects a body shaped like {"d":{"desc":"..."}}. A missing "d" or "desc", or
                    // a body that is not JSON, throws JSONException; the empty catch below drops
                    // it, leaving the list empty.
                    JSONObject jsonObjectd = jsonObject.getJSONObject("d");
                    description=jsonObjectd.getString("desc");

                    // Fall back to the stored story when the fetched description is blank or content is disabled
                    if (description.equals("-") || description.equals("") || description.equals(" ") || SplashActivity.content==0){
                        // Example: a desc of "-" puts the stored story in as the only row, and so
                        // does any desc while SplashActivity.content is 0.
                        String[] story={MovieDetailActivity.story};
                        MovieStoryAdapter movieStoryAdapter =new MovieStoryAdapter(story);
                        movieStoryRecyclerView.setAdapter(movieStoryAdapter);
                        movieStoryAdapter.notifyDataSetChanged();
                    }else{
                        String[] story={description};
                        MovieStoryAdapter movieStoryAdapter =new MovieStoryAdapter(story);
                        movieStoryRecyclerView.setAdapter(movieStoryAdapter);
                        movieStoryAdapter.notifyDataSetChanged();

                    }
                }catch (Exception e){

                }
            }

            // A failed request sets no adapter, so the story area stays blank and no message is
            // shown.
            @Override
            public void onFailure(Exception e) {

            }
        });
        jsonTask.execute();

        return root;
    }
}
