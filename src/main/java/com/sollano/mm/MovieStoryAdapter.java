/*
 * Shows each string of the array as one movie_story_item row: every created holder looks up its
 * tv_story view once, and binding only sets that view's text to the string at the row's position.
 */
package com.sollano.mm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One text row per string.
 */
public class MovieStoryAdapter extends RecyclerView.Adapter<MovieStoryAdapter.ViewHolder> {

    /**
     * Kept as passed and read for the count and each bind; it must not be null, since getItemCount
     * reads its length.
     */
    private String[] story;

    public MovieStoryAdapter(String[] story) {
        this.story = story;
    }

    @NonNull
    @Override
    public MovieStoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_story_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieStoryAdapter.ViewHolder holder, int position) {
        holder.storyText.setText(story[position]);
    }

    @Override
    public int getItemCount() {
        return story.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView storyText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            storyText = itemView.findViewById(R.id.tv_story);
        }
    }
}
