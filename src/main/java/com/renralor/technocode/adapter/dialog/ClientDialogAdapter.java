/*
 * Feeds a searchable client list, one client name per row, to a list widget. The constructor
 * snapshots every client into filterList, and filter rebuilds the shown list from that snapshot,
 * so repeated searches never lose clients.
 */
package com.renralor.technocode.adapter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.guest.Client;

import java.util.ArrayList;
import java.util.Locale;

public class ClientDialogAdapter extends BaseAdapter {
	Context context ;
	private static LayoutInflater inflater;
	private ArrayList<Client> clientArrayList;
	/**
	 * Full set of clients, fixed at construction; filter reads from it and never changes it.
	 */
	private ArrayList<Client> filterList = new ArrayList<>();
	public ClientDialogAdapter(Context context, ArrayList<Client> clientArrayList1) {
		
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clientArrayList=clientArrayList1;
		this.context=context;
		filterList.addAll(clientArrayList1);
	}

	@Override
	public int getCount() {
		return clientArrayList.size();
	}

	@Override
	public Object getItem(int position) {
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
		rowView = inflater.inflate(R.layout.row_dialog, null);
		holder.tv=(TextView) rowView.findViewById(R.id.text);

		holder.tv.setText(clientArrayList.get(position).getCname());

		return rowView;
	}

	public class Holder
	{
		TextView tv;
	}

	/**
	 * Case-insensitive substring match on the client name in the default locale, e.g. "gro" keeps
	 * a client named "Agro Tools". An empty query restores all clients. The list given to the
	 * constructor is cleared and refilled in place.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		clientArrayList.clear();
		if (charText.length() == 0) {
			clientArrayList.addAll(filterList);
		} else {
			for (Client client : filterList) {
				if (client.getCname().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					clientArrayList.add(client);
				}
			}
		}
		// Tells the attached list to redraw with the new contents.
		notifyDataSetChanged();

	}

}
