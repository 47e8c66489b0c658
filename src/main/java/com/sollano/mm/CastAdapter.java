/*
 * Shows cast members as cards in a RecyclerView, each with a photo that Glide loads from the
 * item's URL and the member's name. A tap on a card hands that card's CastList to the listener set
 * through setonCVItemListener. With no listener set, the tap does nothing. update swaps in a whole
 * new list and redraws every card.
 */
package com.sollano.mm;

import android.content.Context;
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

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.ViewHolder> {

    List<CastList> castLists;
    Context context;
    /**
     * Null until setonCVItemListener is called; the click handler checks for null before calling
     * it.
     */
    private onCVItemClick onCVItemClick;

    public void setonCVItemListener(CastAdapter.onCVItemClick listener) {
        this.onCVItemClick = listener;
    }

    public interface onCVItemClick {
        void onItemClick(CastList castList);
    }

    public CastAdapter(Context context, List<CastList> castLists) {
        this.context = context;
        this.castLists = castLists;
    }

    public void update(List<CastList> castLists) {
        this.castLists = castLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cast_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Glide loads the image asynchronously into the holder's view, replacing whatever image a
        // recycled holder showed.
        Glide.with(context).load(castLists.get(position).getCast_photo()).into(holder.cast_photo);
        holder.cast_name.setText(castLists.get(position).getCast_name());

        // Each bind sets a new listener on the card, replacing the one left from the holder's
        // previous item.
        holder.cast_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CastAdapter.this.onCVItemClick != null) {
                    // The position is read at tap time instead of using the bound position, so a
                    // card that has moved since binding reports the item now at its place.
                    CastAdapter.this.onCVItemClick.onItemClick(castLists.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return castLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cast_photo;
        TextView cast_name;
        MaterialCardView cast_cardView;

        public ViewHolder(@NonNull View view) {
            super(view);

            cast_photo = view.findViewById(R.id.iv_cast_photo);
            cast_name = view.findViewById(R.id.tv_cast_name);

            cast_cardView = view.findViewById(R.id.cast_cardView);
        }
    }

}
