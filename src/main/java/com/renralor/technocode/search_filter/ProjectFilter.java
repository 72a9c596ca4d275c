package com.renralor.technocode.search_filter;

import android.widget.Filter;

import com.renralor.technocode.adapter.ProjectListAdapter;
import com.renralor.technocode.models.ProjectList;

import java.util.ArrayList;

/**
 * Filters the adapter's projects by name. filterList is the full list the adapter started with;
 * the matches replace the adapter's projectList, which is what its rows show.
 */
public class ProjectFilter extends Filter {
    ProjectListAdapter adapter;
    ArrayList<ProjectList> filterList;

    public ProjectFilter(ArrayList<ProjectList> filterList, ProjectListAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            // Case-insensitive match anywhere in the project name.
            String query = constraint.toString().toLowerCase();
            ArrayList<ProjectList> filteredProjects = new ArrayList<>();
            for (int i = 0; i < filterList.size(); i++) {
                ProjectList project = filterList.get(i);
                if (project.pname != null && project.pname.toLowerCase().contains(query)) {
                    filteredProjects.add(project);
                }
            }
            results.count = filteredProjects.size();
            results.values = filteredProjects;
        } else {
            // Empty text shows every project again.
            results.count = filterList.size();
            results.values = filterList;
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.projectList = (ArrayList<ProjectList>) results.values;
        adapter.notifyDataSetChanged();
    }
}
