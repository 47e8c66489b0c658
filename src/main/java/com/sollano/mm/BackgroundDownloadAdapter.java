/*
 * Shows one row per in-progress download in a RecyclerView. Each row takes its movie name, percent
 * text, downloaded-of-total size text and a 0–100 progress bar from the BackgroundDownloadingList
 * at its position. The adapter keeps the list by reference. update swaps in a new list and redraws
 * every row. getItemCount reads the current list's size, so the list passed in must not be null.
 */
package com.sollano.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BackgroundDownloadAdapter extends RecyclerView.Adapter<BackgroundDownloadAdapter.ViewHolder> {

    List<BackgroundDownloadingList> backgroundDownloadingLists;
    Context context;

    public BackgroundDownloadAdapter(Context context, List<BackgroundDownloadingList> backgroundDownloadingLists) {
        this.context = context;
        this.backgroundDownloadingLists = backgroundDownloadingLists;
    }

    /**
     * Replaces the whole list and rebinds every row. Passing the same list after changing it in
     * place also refreshes, since notifyDataSetChanged redraws everything.
     */
    public void update(List<BackgroundDownloadingList> backgroundDownloadingLists) {
        this.backgroundDownloadingLists = backgroundDownloadingLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.background_download_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_name.setText(backgroundDownloadingLists.get(position).getMovie_name());
        // Percent and sizes are strings shown as given. For example, percent "42" becomes "42%",
        // and sizes "10 MB" and "50 MB" become "10 MB/50 MB".
        holder.tv_percent.setText(backgroundDownloadingLists.get(position).getDownloding_percent() + "%");
        holder.tv_size.setText(backgroundDownloadingLists.get(position).getDownloding_size() + "/" + backgroundDownloadingLists.get(position).getSize());
        // The bar is set to determinate with a max of 100 on every bind, so the item's int
        // progress reads as a percentage. ProgressBar clamps values outside 0–100 to that range.
        holder.progressBar.setIndeterminate(false);
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(backgroundDownloadingLists.get(position).getProgress());
    }

    @Override
    public int getItemCount() {
        return backgroundDownloadingLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_percent;
        TextView tv_size;
        ProgressBar progressBar;

        public ViewHolder(@NonNull View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_movie_name);
            tv_size = view.findViewById(R.id.downloading_size);
            tv_percent = view.findViewById(R.id.percent);
            progressBar = view.findViewById(R.id.progressBar2);
        }
    }

}
