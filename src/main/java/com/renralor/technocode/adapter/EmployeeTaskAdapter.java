/*
 * Shows a list of TodaysTask items as RecyclerView rows with name, date and a priority label,
 * coloured red when the task is not dated today and yellow when it is on hold. Each row's checkbox
 * and transfer button share the listener given to the constructor and carry their row index under
 * the R.string.btn_pos tag. Tapping a row shows the task name in a dialog. Long-pressing stores
 * the row's position, then the holder's context menu offers Hold, Complete and InComplete, and the
 * menu handler can read that row back through getPosition.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.TodaysTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EmployeeTaskAdapter extends RecyclerView.Adapter<EmployeeTaskAdapter.ViewFollowUpHolder>{

    TodaysTask todaysTask;
    Context context;
    private int intPosition;
    View.OnClickListener listener;

    /**
     * Held by reference as passed in; getItemCount treats a null list as empty.
     */
    ArrayList<TodaysTask> todaysTaskArrayListt;
    /**
     * Adapter position of the row most recently long-pressed, written just before its context menu
     * opens.
     */
    private int position;
    public EmployeeTaskAdapter(Context context, ArrayList<TodaysTask> todaysTaskArrayListt, View.OnClickListener listener) {
        this.context = context;
        this.todaysTaskArrayListt = todaysTaskArrayListt;
        this.listener = listener;

    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_today_task, parent, false);
        return (new ViewFollowUpHolder(view));
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, int i) {

        final TodaysTask todaysTask = todaysTaskArrayListt.get(i);

        holder.textViewName.setText(todaysTask.ptname);
        holder.tvDate.setText(todaysTask.dt);
        // Today's date as yyyy-MM-dd in the device's default time zone. dt counts as today only on
        // an exact string match, so a dt with a time part never matches and the row turns red.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());

        String status = todaysTask.status;
        // priority must hold a decimal integer, or Integer.valueOf throws NumberFormatException.
        setTextBaseOnPriority(Integer.valueOf(todaysTask.priority) , holder.tvPriority);
        // Tasks not dated today are highlighted; today's tasks get the layout's plain background
        if(!formattedDate.equals(todaysTask.dt)){
            holder.llTask.setBackgroundResource(R.color.red_color);
        } else {
            holder.llTask.setBackgroundResource(0);
        }

        // One listener serves every row, so the tag is how it tells which task was clicked. It
        // holds the index at bind time.
        holder.chkBoxTask.setTag(R.string.btn_pos, i);
        holder.chkBoxTask.setOnClickListener(listener);


        holder.btTransfer.setTag(R.string.btn_pos,i);
        holder.btTransfer.setOnClickListener(listener);
        // The listener captures this bind's task, so rebinding the holder replaces it with one for
        // the new task.
        holder.llTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailAlertDialog(v.getContext(),todaysTask.ptname);
            }
        });

        holder.llTask.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getAdapterPosition is read at press time, so it gives the row's current place.
                // Returning false leaves the press unconsumed so the holder's context menu can
                // still open.
                setPosition(holder.getAdapterPosition());
                return false;
            }
        });

        // This runs after the date colouring, so a Hold task is yellow whatever its date. status
        // must be non-null or equals throws NullPointerException.
        if(status.equals("Hold")){
            holder.llTask.setBackgroundResource(R.color.yellow_color);
        }
    }
    @Override
    public void onViewRecycled(ViewFollowUpHolder holder) {
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }
    @Override
    public int getItemCount() {
        if(todaysTaskArrayListt==null) {
            return 0;
        }
        return todaysTaskArrayListt.size();
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        TextView textViewName;
        TextView tvDate;
        TextView tvPriority;

        private CheckBox chkBoxTask;
        private Button btTransfer;
        private RelativeLayout llTask;

        public ViewFollowUpHolder(View convertView) {

            super(convertView);

            textViewName = (TextView) convertView.findViewById(R.id.tvTaskName);

            tvDate = (TextView) convertView.findViewById(R.id.tvTaskDate);

            tvPriority = (TextView) convertView.findViewById(R.id.tvPriority);
            llTask = (RelativeLayout)convertView.findViewById(R.id.llTask);

            btTransfer = (Button)convertView.findViewById(R.id.btTransfer);

            chkBoxTask = (CheckBox) convertView.findViewById(R.id.chbxTask);
            convertView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // All three items use the pressed view's id as item id, so the handler can only
                // tell them apart by title.
                menu.add(0,v.getId(),0,"Hold");
                menu.add(0,v.getId(),0,"Complete");
                menu.add(0,v.getId(),0,"InComplete");
        }
    }

    public void showDetailAlertDialog( Context context,String taskName){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(taskName);
        builder.setTitle("Task info");
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Maps priority 1 to 5 onto VH, H, M, L, VL. Any other value, e.g. 0 or 7, falls back to M,
     * the same label as 3.
     */
    public void setTextBaseOnPriority(int priority , TextView tvPriority){
        switch (priority){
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
        }
    }

}
