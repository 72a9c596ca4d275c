/*
 * Lists a client's invoices with description, amount after the rupees symbol string, and date. The
 * three image buttons on each row share one click listener supplied by the caller. Each button is
 * tagged with its row position under the key R.string.btn_pos, so the listener can tell rows apart
 * by that tag and buttons apart by the view it receives.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.client.ClientInvoices;

import java.util.ArrayList;

public class ClientInvoicesAdapter extends RecyclerView.Adapter<ClientInvoicesAdapter.ViewFollowUpHolder> {

    ArrayList<ClientInvoices> clientInvoicesList;
    Context context;
    /**
     * This field holds whichever row was bound most recently and is overwritten on every bind, so
     * it does not identify a clicked row.
     */
    ClientInvoices clientInvoices;
    private int intPosition;
   View.OnClickListener listener;

    public ClientInvoicesAdapter(Context mContext, ArrayList<ClientInvoices> clientInvoicesList, View.OnClickListener listener) {

        this.context = mContext;
        this.clientInvoicesList = clientInvoicesList;
        this.listener = listener;
    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_client_slips, parent, false);

        return new ViewFollowUpHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {

        clientInvoices = clientInvoicesList.get(position);

        holder.tvDisc.setText(clientInvoices.description);
        // The amount is appended as text: an amount of 500 shows the rupees symbol string followed
        // by 500.
        holder.tvAmount.setText(context.getString(R.string.rupees_symbol)+clientInvoices.amount);
        holder.tvDate.setText(clientInvoices.dt);
        // A resource id is used as the tag key, and each bind rewrites the tag, so after recycling
        // the tag holds the row position of that bind.
        holder.ivBtnView.setTag(R.string.btn_pos,position);
        holder.ivBtnView.setOnClickListener(listener);
        holder.ivBtnRequestChange.setTag(R.string.btn_pos,position);
        holder.ivBtnRequestChange.setOnClickListener(listener);
        holder.ivBtnDownload.setTag(R.string.btn_pos,position);
        holder.ivBtnDownload.setOnClickListener(listener);



    }


    @Override
    public int getItemCount() {

        // A null list is treated as zero rows.
        return clientInvoicesList == null?0:clientInvoicesList.size();
    }


    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {

        private TextView tvDisc,tvAmount,tvDate;
        private LinearLayout llProject;
        private ImageView ivBtnView,ivBtnRequestChange,ivBtnDownload;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            tvDisc = itemView.findViewById(R.id.tvDisc);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDate = itemView.findViewById(R.id.tvDate);
            llProject = itemView.findViewById(R.id.llProject);
            ivBtnView = itemView.findViewById(R.id.iv_btn_view);
            ivBtnRequestChange = itemView.findViewById(R.id.iv_btn_request_change);
            ivBtnDownload = itemView.findViewById(R.id.iv_btn_download);
        }
    }

}
