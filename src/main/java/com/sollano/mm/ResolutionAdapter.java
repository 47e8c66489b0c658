/*
 * Shows resolution labels as coloured cards, one per entry of the label array. Each label's colour
 * is the list entry at the same index, parsed with Color.parseColor. The two must therefore line
 * up, and the colour list must be at least as long as the label array. It also stores a single
 * listener, set through setOnCVItemClickListener, whose callback takes a ResolutionList.
 */
package com.sollano.mm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class ResolutionAdapter extends RecyclerView.Adapter<ResolutionAdapter.ViewHolder> {

    Context context;
    /**
     * Labels; their count sets the number of cards.
     */
    String[] resolution_text;
    /**
     * Colour strings, matched to the labels by index.
     */
    List<String> resolution_text_color;

    public ResolutionAdapter(Context context, String[] resolution_text, List<String> resolution_text_color) {
        this.context=context;
        this.resolution_text=resolution_text;
        this.resolution_text_color=resolution_text_color;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.resolution_card_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            holder.resolution_name.setText(resolution_text[position]);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". An unparseable
            // value throws here, because unlike MoviesOnlyAdapter this bind has no fallback.
            // Example: "#FF0000" gives a red background.
            holder.resolution_name.setBackgroundColor(Color.parseColor(resolution_text_color.get(position)));


        holder.resolution_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the labels only. With six labels and five colours, binding the
        // sixth row throws IndexOutOfBoundsException.
        return resolution_text.length;
    }

    /**
     * Caches the label view and the card, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView resolution_name;
        MaterialCardView resolution_cardView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            resolution_name=itemView.findViewById(R.id.tv_resolution_name);
            resolution_cardView=itemView.findViewById(R.id.resolution_cardView);
        }
    }

    /**
     * Set by setOnCVItemClickListener; the latest call wins.
     */
    private ResolutionAdapter.onCVItemClick onCVItemClick;
    public interface onCVItemClick{
        void onItemClick(ResolutionList resolutionList);
    }
    public void setOnCVItemClickListener(ResolutionAdapter.onCVItemClick onCVItemClick){
        this.onCVItemClick=onCVItemClick;
    }
}
