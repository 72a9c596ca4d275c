/*
 * Shows pending admin tasks in a RecyclerView, one row per AdminTask, with the task name, the date
 * given and a priority letter. The row background marks tasks not given today and tasks on hold.
 * The check box and the transfer button pass their row index to one shared click listener through
 * a view tag. A tap on the row opens a dialog with the task name, and a long press records the row
 * for the context menu. updateAdapter diffs a new list against the current one and copies it into
 * the same list object.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.diff_utils.MyDiffCallback;
import com.renralor.technocode.models.AdminTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AdminPendingTaskAdapter extends RecyclerView.Adapter<AdminPendingTaskAdapter.ViewFollowUpHolder> {
    Context context;
    ArrayList<AdminTask> pendingTaskList;
    View.OnClickListener listener;
    /**
     * position is the row last long-pressed; whoever handles the context menu reads it back
     * through getPosition().
     */
    private int position, intPosition;

    public AdminPendingTaskAdapter(Context context, ArrayList<AdminTask> pendingTaskList, View.OnClickListener listener) {
        this.context = context;
        this.pendingTaskList = pendingTaskList;
        this.listener = listener;
    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_today_task, parent, false);

        return new ViewFollowUpHolder(itemView);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
        final AdminTask adminTask = pendingTaskList.get(position);
        holder.textViewName.setText(adminTask.getTname());
        holder.tvDate.setText(adminTask.getDt_given());

        Calendar c = Calendar.getInstance();
        // The format is two-digit day, two-digit month and four-digit year with dashes. The check
        // below compares text, so dt_given counts as today only if it uses exactly this pattern.
        String todayDate = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());

        String status = adminTask.getStatus();

        // Integer.valueOf throws NumberFormatException if the priority text is not a whole number.
        int priority = Integer.valueOf(adminTask.getPriority());
        Log.e("priorirty", String.valueOf(priority));
        setTextBaseOnPriority(priority, holder.tvPriority);

        // Tasks not given today are highlighted; today's tasks get the layout's plain background
        if (!todayDate.equals(adminTask.getDt_given())) {
            holder.llTask.setBackgroundResource(R.color.red_color);
        } else {
            holder.llTask.setBackgroundResource(0);
        }
        // Each clickable view carries its row index under the btn_pos key so the shared listener
        // can look up the task. The tag is rewritten on every bind because holders are reused.
        holder.chkBoxTask.setTag(R.string.btn_pos, position);
        holder.chkBoxTask.setOnClickListener(listener);

        holder.btTransfer.setTag(R.string.btn_pos, position);
        holder.btTransfer.setOnClickListener(listener);

        holder.llTask.setTag(R.string.btn_pos, position);
        holder.llTask.setOnClickListener(listener);
        holder.llTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailAlertDialog(view.getContext(), adminTask.getTname());
            }
        });
        holder.llTask.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getAdapterPosition gives the row's current index rather than the one captured at
                // bind. Returning false leaves the long press unconsumed, so the holder's context
                // menu can still open.
                setPosition(holder.getAdapterPosition());
                return false;
            }
        });

        // This runs after the date check, so a task on hold shows yellow even when it was not
        // given today.
        if (status.equals("Hold")) {
            holder.llTask.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_color));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return pendingTaskList == null ? 0 : pendingTaskList.size();
    }


    public class ViewFollowUpHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        private TextView textViewName, tvDate, tvPriority;
        private Button btTransfer;
        private CheckBox chkBoxTask;
        private RelativeLayout llTask;

        public ViewFollowUpHolder(View v) {
            super(v);
            textViewName = (TextView) v.findViewById(R.id.tvTaskName);
            tvDate = (TextView) v.findViewById(R.id.tvTaskDate);
            tvPriority = (TextView) v.findViewById(R.id.tvPriority);
            llTask = (RelativeLayout) v.findViewById(R.id.llTask);
            btTransfer = (Button) v.findViewById(R.id.btTransfer);
            chkBoxTask = (CheckBox) v.findViewById(R.id.chbxTask);
            v.setOnCreateContextMenuListener(this);

        }


        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // All five items share group 0 and use the view's id as their item id, so a handler
            // must tell them apart by title.
            menu.add(0, v.getId(), 0, "Edit");
            menu.add(0, v.getId(), 0, "Delete");
            menu.add(0, v.getId(), 0, "Hold");
            menu.add(0, v.getId(), 0, "Complete");
            menu.add(0, v.getId(), 0, "InComplete");
        }
    }

    public void showDetailAlertDialog(Context context, String taskName) {


        // The dialog is cancelable and shows only the task name; its OK button just cancels it.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(taskName);
        builder1.setTitle("Task info");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();
    }

    public void updateAdapter(ArrayList<AdminTask> newList) {
        // The diff result is dispatched, then pendingTaskList is cleared and refilled in place, so
        // any other holder of that list object sees the new contents. newList must be a different
        // object: if it were pendingTaskList itself, clear() would empty it before addAll.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyDiffCallback(newList, pendingTaskList));
        result.dispatchUpdatesTo(this);
        pendingTaskList.clear();
        pendingTaskList.addAll(newList);
        // Rows that only moved keep the position tag of their last bind, so every row is bound again.
        notifyItemRangeChanged(0, pendingTaskList.size());
    }

    public void setTextBaseOnPriority(int priority, TextView tvPriority) {
        // Priorities 1 to 5 map to VH, H, M, L and VL. Any other number, such as 0 or 7, falls to
        // the default and shows M, like priority 3.
        switch (priority) {
            case 1:
                tvPriority.setText("VH");
                break;
            case 2:
                tvPriority.setText("H");
                break;
            case 3:
                tvPriority.setText("M");
                break;
            case 4:
                tvPriority.setText("L");
                break;
            case 5:
                tvPriority.setText("VL");
                break;
            default:
                tvPriority.setText("M");
                break;
        }
    }
}
