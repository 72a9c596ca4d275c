/*
 * Lists Invoice entries as row_invoice rows that show a file name cut from each invoice's URL,
 * with view and download buttons. Both buttons get the single listener given at construction and
 * carry their row position as a tag under R.string.btn_pos, so a listener can read that tag to
 * find the invoice.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.Invoice;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.MyViewHolder> {

    /**
     * Kept by reference, so the position tags index into the same list the caller holds.
     */
    private List<Invoice> invoiceList;
    Context mContext;
    View.OnClickListener listener;


    public InvoiceListAdapter(Context mContext, List<Invoice> invoiceList,View.OnClickListener listener) {
        this.mContext = mContext;
        this.invoiceList = invoiceList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem;
        public ImageButton btnView,btnDownload;


        public MyViewHolder(View view) {
            super(view);
            tvItem = (TextView) view.findViewById(R.id.tv_text);
            btnView = (ImageButton) view.findViewById(R.id.btnView);
            btnDownload = (ImageButton) view.findViewById(R.id.btnDownload);


        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_invoice, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Invoice invoice = invoiceList.get(position);
        invoice.getAmount();
        invoice.getDescription();

        String url= invoice.getFile_url();
        // Takes everything after the last "/", so "files/inv/a.pdf" gives "a.pdf"; with no "/"
        // lastIndexOf gives -1 and the whole string is shown, and a URL ending in "/" shows an
        // empty name.
        String fname=url.substring(url.lastIndexOf("/")+1,url.length());
        holder.tvItem.setText(fname);

        // Tags are set again on every bind because holders are reused for other positions.
        holder.btnView.setTag(R.string.btn_pos,position);
        holder.btnView.setOnClickListener(listener);

        holder.btnDownload.setTag(R.string.btn_pos,position);
        // The same listener serves both buttons, so the clicked view, not the tag, tells viewing
        // from downloading.
        holder.btnDownload.setOnClickListener(listener);





    }

    @Override
    public int getItemCount() {
        // There is no null check here: the list given to the constructor must not be null.
        return invoiceList.size();
    }
}
