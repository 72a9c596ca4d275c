/*
 * Lists the pname of each ClientProject as a single text row inflated from simple_list_item_1,
 * with no reuse or click handling.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.client.ClientProject;

import java.util.List;

public class ClientProjectDialogAdapter extends BaseAdapter{

	public class Holder

{

    TextView tvUserName;
    }


    private List<ClientProject> projectList;
	/**
	 * The inflater is static and every constructor call replaces it, so all instances share the
	 * one built from the latest context.
	 */
	private static LayoutInflater inflater=null;
    Context context;


	public ClientProjectDialogAdapter(Context context, List<ClientProject> projectList) {
		this.projectList = projectList;
        this.context=context;
		inflater = (LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return projectList.size();
	}


	public Object getItem(int position) {
		// Returns the position itself, boxed, not the ClientProject at that position.
		return position;
	}
	

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		View rowView;
		// A new row is inflated on every call and convertView is ignored; the holder is local and
		// never attached to the row.
		rowView = inflater.inflate(R.layout.simple_list_item_1, null);
        holder.tvUserName = (TextView)rowView.findViewById(R.id.tv);
        holder.tvUserName.setText(projectList.get(position).pname);
		return rowView;
	}
}
