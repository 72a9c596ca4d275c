/*
 * Binds each LeaveList entry in the caller's list to a row showing name with designation, reason,
 * labelled from and to dates, and status. removeItem deletes an entry from that same list and
 * notifies the RecyclerView, so the row animates out and the rows after it move up one position.
 */
package com.renralor.technocode.adapter.guest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.LeaveList;

import java.util.ArrayList;

/**
 * Leave request rows (applicant, reason, dates and status). Each row has a background with the swipe actions under a
 * foreground that RecyclerItemTouchHelper slides away.
 */
public class EmployeeLeaveAdapter extends RecyclerView.Adapter<EmployeeLeaveAdapter.MyViewHolder> {

    Context mContext;
    private ArrayList<LeaveList> leaveLists;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvReason, tvFromDate, tvToDate, tvStatus;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_emp_name);
            tvReason = (TextView) view.findViewById(R.id.tv_reason);
            tvFromDate = (TextView) view.findViewById(R.id.tv_from_date);
            tvToDate = (TextView) view.findViewById(R.id.tv_to_date);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
        }
    }

    public EmployeeLeaveAdapter(Context mContext, ArrayList<LeaveList> leaveLists) {
        this.mContext = mContext;
        this.leaveLists = leaveLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_employee_leave, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LeaveList leave = leaveLists.get(position);
        // Name and designation share one line, joined by a comma and a space. A null value prints
        // as "null" through string concatenation.
        holder.tvName.setText(leave.getEmp_name() + ", " + leave.getEmp_design());
        holder.tvReason.setText(leave.getReason());
        // The dates are shown as the model holds them, only prefixed with a label.
        holder.tvFromDate.setText("From: " + leave.getFrom_date());
        holder.tvToDate.setText("To: " + leave.getTo_date());
        holder.tvStatus.setText(leave.getStatus());
    }

    @Override
    public int getItemCount() {
        return leaveLists.size();
    }

    /**
     * Removes the row from the list the adapter was built with (the caller's own list).
     */
    public void removeItem(int position) {
        // The item is removed before notifyItemRemoved so the count already matches when the
        // RecyclerView asks. For example, with three rows, removeItem(1) leaves two and the old
        // third row moves to position 1. A position outside 0 to size-1 throws from
        // ArrayList.remove.
        leaveLists.remove(position);
        notifyItemRemoved(position);
    }
}
