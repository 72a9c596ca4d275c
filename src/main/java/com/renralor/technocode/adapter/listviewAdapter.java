/*
 * Adapts timesheet entries to ListView rows, reusing row views through a ViewHolder kept in each
 * view's tag. Each row shows a one-based serial number, file name, date, total time, prefixed
 * start and end times, description and employee name. The detail section is hidden and the
 * background colours alternate.
 */
package com.renralor.technocode.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.TimeSheetModel;

import java.util.ArrayList;

public class listviewAdapter extends BaseAdapter {
    /**
     * An Activity is required because its getLayoutInflater is used to inflate rows.
     */
    Activity context;
    public ArrayList<TimeSheetModel> timeSheetModels;

    public listviewAdapter(Activity context, ArrayList<TimeSheetModel> timeSheetModels) {
        this.context = context;
        this.timeSheetModels=timeSheetModels;
    }

    @Override
    public int getCount() {
        return timeSheetModels.size();
    }

    @Override
    public Object getItem(int position) {
        return timeSheetModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();  //Creating the layout inflater
        // A row is inflated only when no view is offered for reuse; the holder is stored in the
        // tag so that later calls skip findViewById.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.listview_row, null);
            holder = new ViewHolder();
            holder.mSNo = (TextView) convertView.findViewById(R.id.sNo);
            holder.mfile = (TextView) convertView.findViewById(R.id.file);
            holder.mdate = (TextView) convertView.findViewById(R.id.date);
            holder.mtime = (TextView) convertView.findViewById(R.id.time);
            holder.emp = (TextView) convertView.findViewById(R.id.emp);
            holder.mdescription = (TextView) convertView.findViewById(R.id.description);

            holder.mend_time = (TextView) convertView.findViewById(R.id.end_time);
            holder.mstart_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);
            holder.root = (LinearLayout) convertView.findViewById(R.id.root);

            convertView.setTag(holder);

        }else{

            holder = (ViewHolder) convertView.getTag();
        }

        TimeSheetModel item = timeSheetModels.get(position);
        // The serial number is position + 1, so the first row shows 1.
        holder.mSNo.setText(String.valueOf(position + 1));
        holder.mfile.setText(item.getFile_name());
        holder.mdate.setText(item.getTask_date());
        holder.mtime.setText(item.getTotal_time());
        holder.mstart_time.setText("Start Time: "+item.getStart_time());
        holder.mend_time.setText("End Time: "+item.getEnd_time());
        holder.mdescription.setText("Description: "+item.getDescription());
        holder.emp.setText("Employee Name: "+item.getFname()+" "+item.getLname());
        // Hidden on every bind, so a recycled row never shows its detail section.
        holder.llData.setVisibility(View.GONE);
        // Every bind sets a colour, so a reused row does not keep the previous row's background.
        if (position%2==1){
            //Odd position (achieve alternate colour changing)
            holder.root.setBackgroundColor (Color.parseColor("#FFFFFF"));
        }else{
            //Even position
            holder.root.setBackgroundColor(Color.parseColor("#FFFAF8FD"));
        }
        return convertView;
    }
    /**
     * Holds the looked-up child views of one row, attached to it via setTag.
     */
    private class ViewHolder {
        TextView mSNo, mdate,mtime,mstart_time,mend_time,mdescription, emp,mfile;
        LinearLayout llData, root;

    }
}
