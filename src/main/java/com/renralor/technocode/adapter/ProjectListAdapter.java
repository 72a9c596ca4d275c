/*
 * Shows ProjectList entries by pname in project_item_list rows and supports search through a
 * ProjectFilter. Rows are always drawn from projectList, while filterList starts as the same list
 * object and is handed to the filter once, the first time getFilter runs. Each row's llProject
 * carries its position under R.string.btn_pos and calls the listener given at construction.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.ProjectList;
import com.renralor.technocode.search_filter.ProjectFilter;

import java.util.ArrayList;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewFollowUpHolder> implements Filterable {
    Context context;
    /**
     * Public and read on every bind and count, so assigning another list here changes what the
     * rows show once they rebind.
     */
    public ArrayList<ProjectList> projectList;
    ProjectFilter filter;
    View.OnClickListener listener;
    private int intPosition;
    /**
     * Starts as the very same object as projectList, not a copy.
     */
    public ArrayList<ProjectList> filterList;

    public ProjectListAdapter(Context context, ArrayList<ProjectList> projectList, View.OnClickListener listener) {
        this.context = context;
        this.projectList = projectList;
        this.filterList =projectList;
        this.listener = listener;

    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item_list, parent, false);
        return new ViewFollowUpHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewFollowUpHolder holder, final int position) {
        ProjectList project = projectList.get(position);
        holder.textViewName.setText(project.pname);
        // The position tag is set on every bind since reused holders move between positions.
        holder.llProject.setTag(R.string.btn_pos, position);
        holder.llProject.setOnClickListener(listener);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (projectList == null) {
            return 0;
        } else {
            return projectList.size();
        }
    }

    @Override
    public Filter getFilter() {

        // Built once and then reused, so the filter keeps the filterList it was given even if that
        // field is reassigned later.
        if(filter ==null)
            filter = new ProjectFilter(filterList,this);

        return filter;
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView textViewName;
        private LinearLayout llProject;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.tvProjectName);
            llProject = (LinearLayout) itemView.findViewById(R.id.llProject);
        }
    }
}
