/*
 * Shows clients in client_grid cells with a logo loaded through Picasso, plus contact, company and
 * name. A client whose name is "More" gets a fixed icon and empty texts instead. The item count is
 * the size of the list, so the list must be non-null.
 */
package com.renralor.technocode.adapter.admin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renralor.technocode.R;
import com.renralor.technocode.models.guest.Client;

import java.util.List;

public class ViewClientAdapter extends RecyclerView.Adapter<ViewClientAdapter.MyViewHolder> {


    Context mContext;
    private List<Client> clientList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClientName,tvClientGST,tvClientCompany;
        public ImageView ivImage;


        public MyViewHolder(View view) {
            super(view);
            tvClientName =  view.findViewById(R.id.tvClientName);
            tvClientGST =  view.findViewById(R.id.tvClientGST);
            tvClientCompany = view.findViewById(R.id.tvClientCompany);

            ivImage =  view.findViewById(R.id.iv_image);
        }
    }


    public ViewClientAdapter(Context mContext,List<Client> clientList) {
        this.mContext = mContext;
        this.clientList = clientList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.client_grid, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Client client = clientList.get(position);
        // "More" marks the extra entry, and getCname() must not be null here. That row empties
        // the texts, so a recycled holder shows none of the earlier client's text.
        if (client.getCname().equals("More")){

            // The icon is set directly here; the else branch's Picasso load replaces it when the
            // holder is later bound to a normal client.
            holder.ivImage.setImageResource(R.drawable.ic_more);
            holder.tvClientGST.setText("");
            holder.tvClientCompany.setText("");
            holder.tvClientName.setText("");

        }else {
        String clogo = client.getClogo();

        // Picasso fetches the logo URL, scales it to fit inside 600 by 600 while keeping its
        // proportions, and shows the placeholder until the image arrives. A new load into the same
        // view replaces any earlier request for that view.
        Picasso.with(mContext).load(clogo).resize(600, 600)
                .centerInside().placeholder(R.drawable.placeholder).into(holder.ivImage);

        // The view named tvClientGST is given getCcontact().
        holder.tvClientGST.setText(client.getCcontact());
        holder.tvClientCompany.setText(client.getCompany());
        holder.tvClientName.setText(client.getCname());}

    }

    @Override
    public int getItemCount() {

        // A null list would throw here, unlike the other adapters that return 0.
        return clientList.size();
    }
}
