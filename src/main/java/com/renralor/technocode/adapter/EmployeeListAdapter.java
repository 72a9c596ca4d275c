/*
 * Lists employees by full name. Tapping a row sends the click to a shared listener, with the row
 * index stored as a tag.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.search_filter.ProjectFilter;

import java.util.ArrayList;

public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.ViewFollowUpHolder> {
    Context context;
    public ArrayList<Employee> employeeList, filterList;
    View.OnClickListener listener;
    ProjectFilter filter;
    private int intPosition;

    public EmployeeListAdapter(Context context, ArrayList<Employee> employeeList, View.OnClickListener listener) {
        this.context = context;
        this.employeeList = employeeList;
        // filterList starts as the same list object as employeeList, not a copy.
        this.filterList = employeeList;
        this.listener = listener;

    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_item_list, parent, false);

        return new ViewFollowUpHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
        // Rows always come from employeeList; filterList is not read here.
        Employee employee = employeeList.get(position);


        // First, middle and last name are joined with spaces; a null middle name shows as the text
        // null between them.
        holder.textViewName.setText(employee.fname + " " + employee.mname + " " + employee.lname);

        // The index is tagged under btn_pos and rewritten on every bind, so a reused row layout
        // always reports the position it now shows.
        holder.llProject.setTag(R.string.btn_pos, position);
        holder.llProject.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return employeeList == null ? 0 : employeeList.size();
    }


    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView textViewName;
        private LinearLayout llProject;

        public ViewFollowUpHolder(View v) {
            super(v);
            textViewName = (TextView) v.findViewById(R.id.tvProjectName);
            llProject = (LinearLayout) v.findViewById(R.id.llProject);

        }
    }

}
