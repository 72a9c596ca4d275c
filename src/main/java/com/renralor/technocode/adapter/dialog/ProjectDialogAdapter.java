/*
 * Gives a searchable single-column list of project names, one row per project. projectList is what
 * getCount and getView read; filterList is a fixed copy of the starting projects that filter uses
 * to rebuild projectList.
 */
package com.renralor.technocode.adapter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.guest.Project;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectDialogAdapter extends BaseAdapter {

	Context context ;
	/**
	 * Static and shared by all instances; the most recently constructed adapter's context supplies
	 * it.
	 */
	private static LayoutInflater inflater;
	private ArrayList<Project> projectList;
	private ArrayList<Project> filterList = new ArrayList<>();

	public ProjectDialogAdapter(Context context, ArrayList<Project> projectList1) {

		this.projectList =projectList1;
		this.context=context;
		filterList.addAll(projectList1);
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return projectList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Project.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.simple_list_item_1, null);
		holder.tvUserName=(TextView) rowView.findViewById(R.id.tv);
		holder.tvUserName.setText(projectList.get(position).getPname());

		return rowView;
	}

	public class Holder
	{

		TextView tvUserName;
	}

	/**
	 * Clears projectList, which is the caller's own list, and refills it with projects whose
	 * lower-cased name contains the lower-cased query, e.g. "web" keeps "Web Portal". An empty
	 * query restores the full set.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		projectList.clear();
		if (charText.length() == 0) {
			projectList.addAll(filterList);
		} else {
			for (Project project : filterList) {
				if (project.getPname().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					projectList.add(project);
				}
			}
		}
		// Tells the attached list to redraw with the new contents.
		notifyDataSetChanged();

	}

}
