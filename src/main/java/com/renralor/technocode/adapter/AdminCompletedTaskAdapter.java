/*
 * Lists an admin's completed tasks, one card per AdminTask, showing the assigned and completed
 * dates, days taken, project and person. Every row's incomplete button shares the single listener
 * given to the constructor, which must tell rows apart by the position tag set in
 * onBindViewHolder. updateAdapter swaps in a new list and redraws every row.
 */
package com.renralor.technocode.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.AdminTask;

import java.util.ArrayList;

public class AdminCompletedTaskAdapter extends RecyclerView.Adapter<AdminCompletedTaskAdapter.ViewFollowUpHolder> {

    Context context;
    ArrayList<AdminTask> adminTaskArrayList;
    /**
     * One listener instance serves every row's button.
     */
    View.OnClickListener listener;

    /**
     * The list may be null; getItemCount then reports no rows.
     */
    public AdminCompletedTaskAdapter(Context context, ArrayList<AdminTask> adminTaskArrayList, View.OnClickListener listener) {
        this.context = context;
        this.adminTaskArrayList = adminTaskArrayList;
        this.listener = listener;
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        public TextView tvDateAssigned, tvTaskName, tvProjectName, tvDateCompleted, tvDaysTaken,tvCompletedBy;

        public Button btnIncomplete;

        public ViewFollowUpHolder(@NonNull View itemView) {
            super(itemView);
            tvDateCompleted = itemView.findViewById(R.id.tvDateCompleted);
            tvDateAssigned = itemView.findViewById(R.id.tvDateAssigned);
            tvDaysTaken = itemView.findViewById(R.id.tvDaysTaken);
            tvTaskName = itemView.findViewById(R.id.tvTaskName);
            tvProjectName = itemView.findViewById(R.id.tvProjectName);
            tvCompletedBy = itemView.findViewById(R.id.tvPersonName);
            btnIncomplete = itemView.findViewById(R.id.btn_incomplete);
        }
    }

    @NonNull
    @Override
    public ViewFollowUpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_admin_completed_task, parent, false);
        return new ViewFollowUpHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewFollowUpHolder holder, int position) {
        // The position comes from the current bind, so a tag stays correct only until items move
        // without a rebind.
        AdminTask adminTask = adminTaskArrayList.get(position);
        holder.tvDateAssigned.setText(adminTask.getDt_given());
        holder.tvDateCompleted.setText(adminTask.getDateCompleted());
        holder.tvTaskName.setText(adminTask.getTname());
        holder.tvDaysTaken.setText(adminTask.getDays_taken());
        holder.tvProjectName.setText(adminTask.getProjectName());
        holder.tvCompletedBy.setText(adminTask.getPersonName());
        // The listener reads the row position from this tag.
        holder.btnIncomplete.setTag(R.string.btn_pos, position);
        holder.btnIncomplete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing binds until a real list is supplied.
        return (adminTaskArrayList == null) ? 0 : adminTaskArrayList.size();
    }

    public void updateAdapter(ArrayList<AdminTask> adminTaskArrayList) {
        // The caller's list object itself is kept, so later changes to it appear on the next
        // notify.
        this.adminTaskArrayList = adminTaskArrayList;
        notifyDataSetChanged();
    }

}
