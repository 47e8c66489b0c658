/*
 * Fills a RecyclerView with movie cards: each row loads the poster through Glide and shows the
 * name, the rating and a quality badge tinted from the item's colour string. One list is shared by
 * binding, counting and click handling, and update swaps that list and redraws the rows. A tapped
 * card hands its current MoviesList item to the single listener registered through
 * setOnCVItemClickListener.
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

public class MoviesOnlyAdapter extends RecyclerView.Adapter<MoviesOnlyAdapter.ViewHolder> {

    /**
     * Used both to inflate row layouts and to start each Glide poster load.
     */
    Context context;
    /**
     * Read on every bind, count and click. It is the caller's list itself, so changes made to it
     * elsewhere show up only on the next bind or update call.
     */
    List<MoviesList> moviesLists;

    public MoviesOnlyAdapter(Context context, List<MoviesList>moviesLists) {
        this.context=context;
        this.moviesLists=moviesLists;
    }

    /**
     * Stores the new list and calls notifyDataSetChanged, which rebinds the visible rows without
     * item animations; getItemCount then reports the new size.
     */
    public void update(List<MoviesList> moviesLists){
        this.moviesLists=moviesLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.latest_card_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            Glide.with(context).load(moviesLists.get(position).getMovie_poster()).into(holder.iv_movie_poster);
        }catch (Exception e){
            Glide.with(context).load(moviesLists.get(position).getMovie_poster()).into(holder.iv_movie_poster);

        }
        try{
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        }catch (Exception e){
            holder.tv_movie_name.setText(moviesLists.get(position).getMovie_name());
        }
        // A failure while reading or setting the rating blanks it, so a recycled row never keeps
        // the rating of the item it showed before. The quality text below follows the same rule.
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
        // Color.parseColor throws on a missing or unparseable value. In that case the badge's
        // background is cleared, so it doesn't keep the previous row's.
        try {
            holder.tv_movie_quality.setBackgroundColor(Color.parseColor(moviesLists.get(position).getMovie_quality_color()));
        }catch (Exception e){
            holder.tv_movie_quality.setBackgroundColor(Color.TRANSPARENT);
        }
        // Each bind sets a fresh listener, which replaces the one left over from the item this
        // recycled card showed before.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The position is read at click time, so the item matches the row's place after the
            // list changes; a row waiting for its next layout has none and is skipped. A listener
            // must be set before the first click.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onCVItemClick.onItemClick(moviesLists.get(holder.getAdapterPosition()));
            }
            }
        });
    }

    @Override
    public int getItemCount() {

        // One row per list entry; an empty list shows no cards, so no clicks can fire.
        return moviesLists.size();
    }

    /**
     * Looks up the poster, the three text views and the card once, when a row is inflated, so
     * binding reuses them instead of searching the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_movie_poster;
        TextView tv_movie_name,tv_movie_quality,tv_movie_rating;
        MaterialCardView cardView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_movie_poster=itemView.findViewById(R.id.iv_poster);
            tv_movie_name=itemView.findViewById(R.id.tv_movie_name);
            tv_movie_quality=itemView.findViewById(R.id.tv_quality);
            tv_movie_rating=itemView.findViewById(R.id.tv_rating);
            cardView=itemView.findViewById(R.id.latest_cardView);
        }
    }

    /**
     * Holds the one registered listener, and stays null until setOnCVItemClickListener is called.
     */
    private onCVItemClick onCVItemClick;
    public interface onCVItemClick{
        void onItemClick(MoviesList moviesList);
    }
    /**
     * Replaces any earlier listener, so only the latest one receives taps.
     */
    public void setOnCVItemClickListener(onCVItemClick onCVItemClick){
        this.onCVItemClick=onCVItemClick;
    }
}
