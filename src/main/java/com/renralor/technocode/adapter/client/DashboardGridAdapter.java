/*
 * Supplies grid cells from a list of GridViewRowItem, each cell showing a title, an image resource
 * and plus and minus buttons. Every plus and minus click goes to the one listener given at
 * construction, which tells rows apart by the position stored as a tag on the clicked view.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.client.GridViewRowItem;

import java.util.ArrayList;
import java.util.List;

public class DashboardGridAdapter extends BaseAdapter{

	Context context;
	private ArrayList<GridViewRowItem> gridItemList;
	/**
	 * Static, so it is shared by all instances; each new adapter replaces it with the inflater of
	 * its own context.
	 */
	private static LayoutInflater inflater;
	View.OnClickListener listener;

	public DashboardGridAdapter(Context context,List<GridViewRowItem> gridItemList, View.OnClickListener listener ){

		// The list passed in must really be an ArrayList, or this cast throws ClassCastException.
		this.gridItemList = (ArrayList<GridViewRowItem>) gridItemList;
		this.context=context;
		this.listener = listener;
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return gridItemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the GridViewRowItem.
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
		// A fresh row is inflated on every call, so convertView is never reused and no state
		// carries over between rows.
		rowView = inflater.inflate(R.layout.dashboard_item_list, null);

		holder.tvName=(TextView) rowView.findViewById(R.id.textView1);
		holder.ivImage=(ImageView) rowView.findViewById(R.id.imageView1);
		holder.ivPlus = (ImageView)rowView.findViewById(R.id.ivplus);
		holder.ivMinus = (ImageView)rowView.findViewById(R.id.ivminus);
		// Stores the row position under the btn_pos key so the shared listener can read it back
		// with getTag(R.string.btn_pos).
		holder.ivMinus.setTag(R.string.btn_pos,position);
		holder.ivMinus.setOnClickListener(listener);
		holder.ivPlus.setOnClickListener(listener);
		holder.ivPlus.setTag(R.string.btn_pos,position);
		holder.tvName.setText(gridItemList.get(position).getTitle());
		holder.ivImage.setImageResource(gridItemList.get(position).getImage());


		return rowView;
	}

	public class Holder
	{
		TextView tvName;
		ImageView ivImage,ivPlus,ivMinus;

	}
}
