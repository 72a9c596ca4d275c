/*
 * Lists completed tasks by name. Each row has a button whose click goes to a shared listener, with
 * the row index stored as a tag, and updateAdapter swaps in a new list and redraws every row.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.CompletedTask;

import java.util.ArrayList;

public class CompletedTaskAdapter extends RecyclerView.Adapter<CompletedTaskAdapter.ViewFollowUpHolder> {
  Context context;
  /**
   * This holds the item bound most recently. onBindViewHolder overwrites it for each row, so it
   * says nothing about a given row once binding moves on.
   */
  CompletedTask completedTask;
  ArrayList<CompletedTask> completedTaskArrayList;
  View.OnClickListener listener;
  private int intPosition;

  public CompletedTaskAdapter(Context context, ArrayList<CompletedTask> completedTaskArrayList, View.OnClickListener listener) {
    this.context = context;
    this.completedTaskArrayList = completedTaskArrayList;
    this.listener = listener;

  }

  @Override
  public CompletedTaskAdapter.ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int i) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.completed_task_item, parent, false);

    return new CompletedTaskAdapter.ViewFollowUpHolder(itemView);
  }

  @Override
  public void onBindViewHolder(CompletedTaskAdapter.ViewFollowUpHolder holder, int position) {
    completedTask = completedTaskArrayList.get(position);

    holder.textViewName.setText(completedTask.tname);
    // The button found by btInComplete is tagged with its row index under btn_pos, so the shared
    // listener knows which task to act on.
    holder.btPending.setTag(R.string.btn_pos, position);
    holder.btPending.setOnClickListener(listener);
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return completedTaskArrayList == null ? 0 : completedTaskArrayList.size();
  }


  public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
    private TextView textViewName;
    private RelativeLayout llTask;
    private Button btPending;

    public ViewFollowUpHolder(View v) {
      super(v);
      textViewName = (TextView) v.findViewById(R.id.tvTaskName);
      llTask = (RelativeLayout) v.findViewById(R.id.llTask);
      btPending = (Button) v.findViewById(R.id.btInComplete);
    }
  }

  public void updateAdapter(ArrayList<CompletedTask> completedTaskArrayList) {
    // This replaces the reference rather than copying, so later changes to the passed list show up
    // here. notifyDataSetChanged rebinds all rows without item animations.
    this.completedTaskArrayList = completedTaskArrayList;
    notifyDataSetChanged();
  }
}
