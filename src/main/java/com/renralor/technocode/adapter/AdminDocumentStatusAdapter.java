/*
 * Lists client documents with their upload details, status and admin remark. A card with a remark
 * is tinted and shows extra blocks; a card without one is white and hides them. Long-pressing a
 * card that has a remark asks for confirmation and then calls hitUndoProjectRemarksApi with the
 * document id on the hosting AdminDocumentStatusActivity.
 */
package com.renralor.technocode.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.admin.AdminDocumentStatusActivity;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.models.client.ClientDocumentStatus;

import java.util.List;

public class AdminDocumentStatusAdapter extends RecyclerView.Adapter<AdminDocumentStatusAdapter.ViewFollowUpHolder> {

    Context context;
    private int intPosition;
    List<ClientDocumentStatus> clientDocumentStatusList;


    public AdminDocumentStatusAdapter(Context context, List<ClientDocumentStatus> clientDocumentStatusList) {
        this.context = context;
        this.clientDocumentStatusList = clientDocumentStatusList;
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {

        TextView tvUploadedBy, tvProjectName, tvDateUploaded, tvStatus,tvDocumentName,tvDescription;
        TextView tvAdminRemark;
        LinearLayout llUploadedLayout;
        CardView cardLayout;
        LinearLayout llRemarkLayout;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            cardLayout = (CardView) itemView.findViewById(R.id.cardView);
            tvUploadedBy = (TextView) itemView.findViewById(R.id.tvUploadedBy);
            tvDateUploaded = (TextView) itemView.findViewById(R.id.tvDateUploaded);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            llUploadedLayout = (LinearLayout) itemView.findViewById(R.id.llUploadedBy);
            tvProjectName = (TextView) itemView.findViewById(R.id.tvProjectName);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvDocumentName = (TextView) itemView.findViewById(R.id.tvDocumentName);
            tvAdminRemark = (TextView) itemView.findViewById(R.id.tvAdminRemark);
            llRemarkLayout =itemView.findViewById(R.id.llRemarkLayout);

        }
    }

    @NonNull
    @Override
    public ViewFollowUpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_client_document_status, parent, false);
        return new ViewFollowUpHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewFollowUpHolder holder, int position) {
        ClientDocumentStatus clientDocumentStatus = clientDocumentStatusList.get(position);
        // The remark must be non-null because isEmpty is called on it. It decides both the card's
        // look and whether a long press does anything.
        final String adminRemark = clientDocumentStatus.getAdmin_remark();
        // Captured so the long-press handler undoes this row's document even after the holder is
        // reused.
        final String id = clientDocumentStatus.getId();

        String date = clientDocumentStatus.getDate_uploaded();
        // Converts the upload date from DateUtils.sqlBasicFormat to DateUtils.normalFormat before
        // display.
        final String dateInNormalFormat = DateUtils.formateDate(date, DateUtils.sqlBasicFormat, DateUtils.normalFormat);
        holder.tvDocumentName.setText(clientDocumentStatus.getDocument_name());
        holder.tvDescription.setText(clientDocumentStatus.getDescription());
        holder.tvProjectName.setText(clientDocumentStatus.getProject_name());
        holder.tvDateUploaded.setText(dateInNormalFormat);
        holder.tvUploadedBy.setText(clientDocumentStatus.getUploaded_by());
        holder.tvStatus.setText(clientDocumentStatus.getDocument_status());
        holder.tvAdminRemark.setText(clientDocumentStatus.getAdmin_remark());

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // An empty remark means no dialog appears.
                if (!adminRemark.isEmpty()) {
                    alerDialogYesOrNo(v, id);
                }
                // True is returned on every long press, even when nothing is shown, so the press
                // never falls through to another handler.
                return true;
            }
        });

        // With no remark, both the remark block and the uploaded-by block are hidden and the card
        // is white; with a remark, both are shown and the card is tinted.
        if (adminRemark.isEmpty()) {
            // White is set explicitly, not only tinted in the other branch, so a recycled card
            // does not keep the tint.
            holder.llRemarkLayout.setVisibility(View.GONE);
            holder.llUploadedLayout.setVisibility(View.GONE);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.llRemarkLayout.setVisibility(View.VISIBLE);
            holder.llUploadedLayout.setVisibility(View.VISIBLE);
            holder.tvAdminRemark.setText(adminRemark);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_green));
        }
    }


    @Override
    public int getItemCount() {
        return (clientDocumentStatusList == null) ? 0 : clientDocumentStatusList.size();
    }

    /**
     * Shows a yes/no confirmation. Only "yes" triggers the undo call, and "No" just closes the
     * dialog.
     */
    public void alerDialogYesOrNo(final View view, final String id) {

        // The dialog is built from the view's own context rather than the context field.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        alertDialogBuilder.setMessage("Are you sure,You wanted to make decision");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        ((AdminDocumentStatusActivity) view.getContext()).hitUndoProjectRemarksApi(id);
                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }



}
