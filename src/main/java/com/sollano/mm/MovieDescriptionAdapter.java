/*
 * Binds a list of MovieDescriptionModel name/value pairs to RecyclerView rows. onCreateViewHolder
 * inflates one row layout, the ViewHolder looks up its two text views once, and onBindViewHolder
 * copies the pair at the given position into them. The adapter keeps the list reference it was
 * given, so getItemCount and binding read the caller's list as it stands at that moment.
 */
package com.sollano.mm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MovieDescriptionAdapter extends RecyclerView.Adapter<MovieDescriptionAdapter.ViewHolder> {

    /**
     * Row count and row content both come from this list; position k shows element k.
     */
    private List<MovieDescriptionModel> movieDescriptionModelList;

    public MovieDescriptionAdapter(List<MovieDescriptionModel> movieDescriptionModelList) {
        this.movieDescriptionModelList = movieDescriptionModelList;
    }

    @NonNull
    @Override
    public MovieDescriptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_description_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieDescriptionAdapter.ViewHolder holder, int position) {

        holder.featureName.setText(movieDescriptionModelList.get(position).getFeatureName());
        holder.featureValue.setText(movieDescriptionModelList.get(position).getFeatureValue());

    }

    @Override
    public int getItemCount() {
        return movieDescriptionModelList.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        private TextView featureName;
        private TextView featureValue;

        /**
         * Looking up both TextViews once here means each later bind only sets text.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            featureName=itemView.findViewById(R.id.feature_name);
            featureValue=itemView.findViewById(R.id.feature_value);
        }
    }
}
