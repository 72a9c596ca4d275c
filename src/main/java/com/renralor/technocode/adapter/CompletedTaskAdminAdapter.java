/*
 * Shows completed tasks to an admin: task and project name, the assignee's full name, the dates
 * assigned and completed, and days taken. Each row has an incomplete button and a done button,
 * both routed to one shared click listener with the row index as a tag. updateAdapter replaces the
 * list and redraws all rows.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.CompletedTask;

import java.util.ArrayList;

public class CompletedTaskAdminAdapter extends RecyclerView.Adapter<CompletedTaskAdminAdapter.ViewFollowUpHolder> {
    Context context;
    /**
     * This is overwritten on every bind with that row's task.
     */
    CompletedTask completedTask;
    ArrayList<CompletedTask> completedTaskArrayList;
    View.OnClickListener listener;
    private int intPosition;

    public CompletedTaskAdminAdapter(Context context, ArrayList<CompletedTask> completedTaskArrayList, View.OnClickListener listener) {
        this.context = context;
        this.completedTaskArrayList = completedTaskArrayList;
        this.listener = listener;

    }

    @Override
    public CompletedTaskAdminAdapter.ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_employee_completed_task, parent, false);

        return new CompletedTaskAdminAdapter.ViewFollowUpHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CompletedTaskAdminAdapter.ViewFollowUpHolder holder, int position) {
        completedTask = completedTaskArrayList.get(position);
        // First and last name are joined by one space; a null part appears as the text null.
        String name = completedTask.fname + " " + completedTask.lname;


        holder.tvDateAssigned.setText(completedTask.dt_given);
        holder.tvDateCompleted.setText(completedTask.dt_complete);
        holder.tvTaskName.setText(completedTask.tname);
        holder.tvProjectName.setText(completedTask.pname);
        holder.tvCompletedBy.setText(name);
        holder.tvDaysTaken.setText(completedTask.days_taken);

        // Both buttons carry the same row index under btn_pos, so the shared listener has to use
        // the clicked view itself to tell incomplete from done.
        holder.btnIncomplete.setTag(R.string.btn_pos,position);
        holder.btnIncomplete.setOnClickListener(listener);

        holder.btnDone.setTag(R.string.btn_pos,position);
        holder.btnDone.setOnClickListener(listener);

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return completedTaskArrayList == null ? 0 : completedTaskArrayList.size();
    }


    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        public TextView tvDateCompleted,tvDateAssigned,tvDaysTaken,tvTaskName,tvProjectName,tvCompletedBy;
        public Button btnIncomplete,btnDone;

        public ViewFollowUpHolder(View v) {
            super(v);
             tvDateCompleted = v.findViewById(R.id.tvDateCompleted);
            tvDateAssigned  = (TextView) v.findViewById(R.id.tvDateAssigned);
            tvDaysTaken = v.findViewById(R.id.tvDaysTaken);
            tvTaskName = v.findViewById(R.id.tvTaskName);
            tvProjectName = v.findViewById(R.id.tvProjectName);
            tvCompletedBy = v.findViewById(R.id.tvPersonName);
            btnIncomplete = v.findViewById(R.id.btnInComplete);
            btnDone = v.findViewById(R.id.btnDone);
        }
    }

    public void updateAdapter(ArrayList<CompletedTask> completedTaskArrayList) {
        // This takes the caller's list object as is and rebinds every row through
        // notifyDataSetChanged. A null list shows nothing because getItemCount then returns 0.
        this.completedTaskArrayList = completedTaskArrayList;
        notifyDataSetChanged();
    }

}
