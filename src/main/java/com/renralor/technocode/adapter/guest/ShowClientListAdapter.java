/*
 * Binds each Client in the caller's list, kept by reference, to a grid cell with its name, company
 * and logo.
 */
package com.renralor.technocode.adapter.guest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.utils.WidgetUtils;

import java.util.List;

/**
 * Grid cells (logo, name, company) for the guest's full client list in ShowClientActivity.
 */
public class ShowClientListAdapter extends RecyclerView.Adapter<ShowClientListAdapter.MyViewHolder> {

    Context mContext;
    private List<Client> clientList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClientName, tvClientCompany;
        public ImageView ivClientLogo;

        public MyViewHolder(View view) {
            super(view);
            tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
            tvClientCompany = (TextView) view.findViewById(R.id.tv_client_company);
            ivClientLogo = (ImageView) view.findViewById(R.id.iv_client_logo);
        }
    }

    public ShowClientListAdapter(Context mContext, List<Client> clientList) {
        this.mContext = mContext;
        this.clientList = clientList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_show_client_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every entry gets a logo load; unlike ClientListAdapter, there is no special "More" cell
        // here.
        Client client = clientList.get(position);
        holder.tvClientName.setText(client.getCname());
        holder.tvClientCompany.setText(client.getCompany());
        // The cell is recycled, so each bind replaces the name, company and logo left by the
        // previous client.
        WidgetUtils.loadImageUrl(mContext, client.getClogo(), holder.ivClientLogo);
    }

    @Override
    public int getItemCount() {
        return clientList.size();
    }
}
