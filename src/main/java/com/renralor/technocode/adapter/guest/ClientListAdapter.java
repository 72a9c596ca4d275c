/*
 * Binds each Client in the caller's list to a cell showing its name and either a loaded logo or
 * the fixed "more" icon. The list reference is kept as given, not copied, so the caller's changes
 * appear once it notifies the adapter.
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
 * Client cells (logo and name) for the guest home strip. Taps are handled by the hosting fragment.
 * An entry named "More" (the strip's last cell) shows only a fixed icon.
 */
public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.MyViewHolder> {

    Context mContext;
    private List<Client> clientList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClientName;
        public ImageView ivClientLogo;

        public MyViewHolder(View view) {
            super(view);
            tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
            ivClientLogo = (ImageView) view.findViewById(R.id.iv_client_logo);
        }
    }

    public ClientListAdapter(Context mContext, List<Client> clientList) {
        this.mContext = mContext;
        this.clientList = clientList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_client_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Client client = clientList.get(position);
        holder.tvClientName.setText(client.getCname());
        // The match is exact and case-sensitive. Calling equals on the literal means a client with
        // a null name still binds without throwing and gets its logo loaded.
        if ("More".equals(client.getCname())) {
            holder.ivClientLogo.setImageResource(R.drawable.ic_more);
        } else {
            WidgetUtils.loadImageUrl(mContext, client.getClogo(), holder.ivClientLogo);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, the "More" cell included.
        return clientList.size();
    }
}
