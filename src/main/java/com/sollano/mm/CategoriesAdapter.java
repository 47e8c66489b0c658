/*
 * Shows categories as cards in a RecyclerView, each with a Glide-loaded image and a name, and
 * reports a tapped card's CategoriesList to a listener. update swaps in a whole new list and
 * redraws every card, and getItemCount reads the current list's size. The click handler calls the
 * listener without checking for null, so setOnCVItemClickListener must run before any card can be
 * tapped.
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

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    List<CategoriesList> categoriesLists;
    Context context;
    /**
     * CategoriesFragment sets this while parsing, once for each element. It must be non-null by
     * the time a tap reaches onClick.
     */
    private onCVItemClick onCVItemClick;

    public void setOnCVItemClickListener(CategoriesAdapter.onCVItemClick listener) {
        this.onCVItemClick = listener;
    }

    public interface onCVItemClick {
        void onItemClick(CategoriesList categoriesList);
    }

    public CategoriesAdapter(Context context, List<CategoriesList> categoriesLists) {
        this.context = context;
        this.categoriesLists = categoriesLists;
    }

    /**
     * The list is kept by reference, so items the caller adds to it later appear after the next
     * notify.
     */
    public void update(List<CategoriesList> categoriesLists) {
        this.categoriesLists = categoriesLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.categories_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Glide loads asynchronously and replaces whatever image a recycled holder showed.
        Glide.with(context).load(categoriesLists.get(position).getCategory_image()).into(holder.category_image);
        holder.category_name.setText(categoriesLists.get(position).getCategory_name());

        // Each bind replaces the card's listener, so a card never holds more than one.
        holder.category_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so a row that moved since binding reports
                // its current item; a row waiting for its next layout has none and is skipped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    CategoriesAdapter.this.onCVItemClick.onItemClick(categoriesLists.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoriesLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView category_image;
        TextView category_name;

        MaterialCardView category_cardView;

        public ViewHolder(@NonNull View view) {
            super(view);

            category_image = view.findViewById(R.id.iv_category_image);
            category_name = view.findViewById(R.id.tv_category_name);

            category_cardView = view.findViewById(R.id.category_cardView);
        }
    }

}
