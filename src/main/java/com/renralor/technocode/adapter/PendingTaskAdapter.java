/*
 * Shows a list of PendingTask entries, one pending_task_itemlist row per entry with only its
 * ptname filled in, and no click handling.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.PendingTask;

import java.util.ArrayList;

public class PendingTaskAdapter extends RecyclerView.Adapter<PendingTaskAdapter.ViewFollowUpHolder>  {
    Context context;
    /**
     * Kept by reference to the caller's list; a null list gives zero rows.
     */
    ArrayList<PendingTask> pendingTaskArrayList;
    /**
     * Holds the entry bound most recently; it is overwritten on every bind and is not read outside
     * it.
     */
    PendingTask pendingTask;
    private int intPosition;

    public PendingTaskAdapter(Context context, ArrayList<PendingTask> pendingTaskArrayList1) {
        this.context = context;
        this.pendingTaskArrayList = pendingTaskArrayList1;
    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_task_itemlist, parent, false);
        // Each holder is built from a fresh inflation attached to the parent only for layout
        // params.
        return new ViewFollowUpHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewFollowUpHolder holder, final int position) {
        pendingTask = pendingTaskArrayList.get(position);
        holder.textViewName.setText(pendingTask.ptname);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (pendingTaskArrayList == null) {
            return 0;
        } else {
            return pendingTaskArrayList.size();
        }
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView textViewName;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.tvPendingTaskName);

        }
    }
}
