/*
 * Binds a list of GridModel items to grid_row cells that show a name and an image resource, and
 * passes a tap on a cell's layout to the caller's OnItemClickListener with that cell's item. Each
 * holder finds its views once, and every bind attaches a new click listener, so a recycled cell
 * always reports the item it currently shows.
 */
package com.renralor.technocode.adapter.admin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.GridModel;

import java.util.ArrayList;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<GridModel> gridModels;

    OnItemClickListener listener;


    public GridViewAdapter(Context mContext, ArrayList<GridModel> gridModels, OnItemClickListener listener) {
        this.mContext = mContext;
        this.gridModels = gridModels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_row, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull GridViewAdapter.MyViewHolder holder, int position) {
        GridModel gridModel = gridModels.get(position);
        holder.textViewAndroid.setText(gridModel.getName());
        // getImage is used as a drawable resource id, not as a path or URL.
        holder.imageViewAndroid.setImageResource(gridModel.getImage());
        // Every bind replaces the layout's click listener, so the callback gets the item at this
        // position rather than the one the holder showed before.
        holder.bind(gridModels.get(position), listener);
    }
    /**
     * The callback receives the model itself rather than a position.
     */
    public interface OnItemClickListener {
        void onItemClick(GridModel item);
    }

    @Override
    public int getItemCount() {
        return gridModels.size();
    }

   class MyViewHolder  extends RecyclerView.ViewHolder {
        public TextView textViewAndroid,price,description;
        public ImageView imageViewAndroid;
        Button btnViewMore;
        LinearLayout android_custom_gridview_layout;



        public MyViewHolder(View itemView) {
            super(itemView);

            textViewAndroid = (TextView) itemView.findViewById(R.id.android_gridview_text);
            imageViewAndroid = (ImageView) itemView.findViewById(R.id.android_gridview_image);
            // Only this inner layout is made clickable in bind, not the whole itemView.
            android_custom_gridview_layout = itemView.findViewById(R.id.android_custom_gridview_layout);


        }

        /**
         * The listener is captured when the listener object is created and called on each tap, so
         * it must not be null.
         */
        public void bind(final GridModel item, final OnItemClickListener listener) {

            android_custom_gridview_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(item);


                }
            });


        }
    }
}
