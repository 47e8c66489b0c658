/*
 * Binds a list of MoviesList items to movie cards in a RecyclerView: each card shows a poster
 * loaded by Glide, the name, the rating and a quality label tinted with the item's color. update
 * swaps in a new list and redraws every card. A click on a card hands its current item to the
 * listener set with setOnCVItemClickListener, if one is set.
 */
package com.sollano.mm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.ViewHolder> {
    Context context;
    List<MoviesList> moviesLists;

    public MoviesAdapter(Context context, List<MoviesList> moviesLists) {
        this.context = context;
        this.moviesLists = moviesLists;
    }

    /**
     * The reference is replaced, not copied, so a caller that keeps adding to the same list must
     * call update again for the new rows to show.
     */
    public void update(List<MoviesList> moviesLists){
        this.moviesLists = moviesLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is still
        // passed so the card's layout parameters are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.latest_card_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // On an exception the same load is tried once more; if that fails too, the exception
        // leaves onBindViewHolder.
        try {
            Glide.with(context).load(moviesLists.get(position).getMovie_poster()).into(holder.iv_movie_poster);
        }catch (Exception e){
            Glide.with(context).load(moviesLists.get(position).getMovie_poster()).into(holder.iv_movie_poster);
        }
        try {
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        }catch (Exception e){
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        }
        // Rating and quality, unlike the name, fall back to empty text when reading or setting
        // them throws.
        try {
            holder.tv_movie_rating.setText(moviesLists.get(position).getMovie_rating());
        }catch (Exception e){
            holder.tv_movie_rating.setText("");
        }
        try {
            holder.tv_movie_quality.setText(moviesLists.get(position).getMovie_quality());
        }catch (Exception e){
            holder.tv_movie_quality.setText("");
        }
        // parseColor throws on a null or malformed value. The background is then cleared, so a
        // recycled card doesn't keep the color of the item it showed before.
        try {
            holder.tv_movie_quality.setBackgroundColor(Color.parseColor(moviesLists.get(position).getMovie_quality_color()));
        }catch (Exception e){
            holder.tv_movie_quality.setBackgroundColor(Color.TRANSPARENT);
        }
        // The position is read when the card is clicked, not when it was bound, so the item
        // matches the list after later updates. A missing listener or a card with no position
        // throws inside the try, and the click is ignored.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onCVItemClick.onItemClick(moviesLists.get(holder.getAdapterPosition()));
                }catch (Exception e){}
            }
        });
    }

    @Override
    public int getItemCount() {
        return moviesLists.size();
    }

    private onCVItemClick onCVItemClick;
    public void setOnCVItemClickListener(onCVItemClick onCVItemClick){
        this.onCVItemClick = onCVItemClick;
    }
    public interface onCVItemClick {
        void onItemClick(MoviesList moviesList);
    }

    /**
     * Looks up the card's views once, so binding doesn't search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_movie_poster;
        TextView tv_movie_name, tv_movie_rating, tv_movie_quality;
        MaterialCardView cardView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_movie_poster = itemView.findViewById(R.id.iv_poster);
            tv_movie_name = itemView.findViewById(R.id.tv_movie_name);
            tv_movie_quality = itemView.findViewById(R.id.tv_quality);
            tv_movie_rating = itemView.findViewById(R.id.tv_rating);
            cardView = itemView.findViewById(R.id.latest_cardView);
        }
    }
}
