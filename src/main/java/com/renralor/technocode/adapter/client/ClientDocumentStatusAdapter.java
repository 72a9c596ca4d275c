/*
 * Shows a client's documents with name, description, project, upload date, uploader, status and
 * admin remark. The remark and uploader rows appear only when a remark exists. The card colour
 * follows the status string.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.models.client.ClientDocumentStatus;

import java.util.List;

public class ClientDocumentStatusAdapter extends RecyclerView.Adapter<ClientDocumentStatusAdapter.ViewFollowUpHolder> {

    Context context;

    List<ClientDocumentStatus> clientDocumentStatusList;
    private int intPosition;


    public ClientDocumentStatusAdapter(Context context, List<ClientDocumentStatus> clientDocumentStatusList) {
        this.context = context;
        this.clientDocumentStatusList = clientDocumentStatusList;
    }


    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_client_document_status, parent, false);

        return new ViewFollowUpHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {

        final ClientDocumentStatus clientDocumentStatus = clientDocumentStatusList.get(position);

        // Both values must be non-null: isEmpty on a null remark or a switch on a null status
        // throws NullPointerException.
        final String admin_remark = clientDocumentStatus.getAdmin_remark();
        final String document_status = clientDocumentStatus.getDocument_status();
        // The upload date is converted from DateUtils.sqlBasicFormat to DateUtils.normalFormat.
        String serverDate = DateUtils.formateDate(clientDocumentStatus.getDate_uploaded(), DateUtils.sqlBasicFormat, DateUtils.normalFormat);

        holder.tvDocumentName.setText(clientDocumentStatus.getDocument_name());
        holder.tvDescription.setText(clientDocumentStatus.getDescription());
        holder.tvProjectName.setText(clientDocumentStatus.getProject_name());
        holder.tvDateUploaded.setText(serverDate);
        holder.tvUploadedBy.setText(clientDocumentStatus.getUploaded_by());
        holder.tvStatus.setText(clientDocumentStatus.getDocument_status());
        // The remark text is set even when its row is about to be hidden, so it is already in
        // place when a later bind shows the row.
        holder.tvAdminRemark.setText(admin_remark);



        // The uploader row's visibility depends on the remark, not on whether an uploader value
        // exists.
        if (admin_remark.isEmpty()) {
            holder.llRemarkLayout.setVisibility(View.GONE);
            holder.llUploadedByLayout.setVisibility(View.GONE);
        } else {
            holder.llRemarkLayout.setVisibility(View.VISIBLE);
            holder.llUploadedByLayout.setVisibility(View.VISIBLE);
        }

        // The match is exact and case-sensitive: "Pending" gives light red and "Done" gives light
        // green, while any other value, for example "pending", leaves the card's background as it
        // was from its previous bind or its layout.
        switch (document_status) {
            case "Pending":
                holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_red));
                break;
            case "Done":
                holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_green));
                break;
        }


    }


    @Override
    public int getItemCount() {

        // A null list is treated as zero rows.
        if (clientDocumentStatusList == null)
            return 0;
        else
            return clientDocumentStatusList.size();
    }


    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {

        TextView tvProjectName, tvDescription, tvStatus, tvAdminRemark, tvDocumentName, tvDateUploaded, tvUploadedBy;
        CardView cardLayout;
        LinearLayout llRemarkLayout, llUploadedByLayout;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            tvUploadedBy = itemView.findViewById(R.id.tvUploadedBy);
            cardLayout = itemView.findViewById(R.id.cardView);
            tvDateUploaded = itemView.findViewById(R.id.tvDateUploaded);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvProjectName = itemView.findViewById(R.id.tvProjectName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDocumentName = itemView.findViewById(R.id.tvDocumentName);
            tvAdminRemark = itemView.findViewById(R.id.tvAdminRemark);
            llRemarkLayout = itemView.findViewById(R.id.llRemarkLayout);
            llUploadedByLayout = itemView.findViewById(R.id.llUploadedBy);
        }
    }

}
