/*
 * Feeds a list of Module entries to an AdapterView, one simple_list_item_1 row per module showing
 * its getDesc text.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renralor.technocode.R;
import com.renralor.technocode.models.Module;

import java.util.List;

public class ModuleDialogAdapter extends BaseAdapter {

	private List<Module> moduleList;
	/**
	 * Static, so all instances share the inflater from the Context of the adapter constructed most
	 * recently.
	 */
	private static LayoutInflater inflater = null;
	Context context;

	public ModuleDialogAdapter(Context context, List<Module> data) {
		this.moduleList = data;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (moduleList == null) {
			// A null list shows this toast on every call and counts as zero rows.
			Toast.makeText(context,"Please add module first",Toast.LENGTH_SHORT).show();
			return 0;
		} else {
			return moduleList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Module, so callers get an Integer back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView tvUserName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;

		// Inflates a new row on every call without reusing convertView, and with a null parent, so
		// the layout_ attributes on the row's root are not applied.
		rowView = inflater.inflate(R.layout.simple_list_item_1, null);
		holder.tvUserName = (TextView) rowView.findViewById(R.id.tv);
		holder.tvUserName.setText(moduleList.get(position).getDesc());

		return rowView;
	}

}
