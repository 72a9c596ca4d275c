/*
 * Lists client change requests for an admin, showing project, client, document, description, date
 * and any admin remark. A tap calls dialogAddRemarkAndSubmit on the hosting
 * AdminFutureAddOnsActivity with the row id. A long press on a row that has a remark asks yes or
 * no, and a yes calls hitUndoClientRequestChangeApi with that id. Both handlers cast the view's
 * context to that activity, so the list must live directly in it.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.content.DialogInterface;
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
import com.renralor.technocode.activity.admin.AdminFutureAddOnsActivity;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.models.AdminClientRequestChange;

import java.util.List;

public class AdminClientRequestChangeAdapter extends RecyclerView.Adapter<AdminClientRequestChangeAdapter.ViewFollowUpHolder> {

    Context context;

    List<AdminClientRequestChange> adminClientRequestChangeList;
    private int intPosition;


    public AdminClientRequestChangeAdapter(Context context, List<AdminClientRequestChange> clientRequestChangeList) {
        this.context = context;
        this.adminClientRequestChangeList = clientRequestChangeList;
    }


    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_admin_client_changes_request, parent, false);

        return new ViewFollowUpHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {

        final AdminClientRequestChange adminClientRequestChange = adminClientRequestChangeList.get(position);

        // The raw date is converted from DateUtils.sqlBasicFormat to DateUtils.dmy; the patterns
        // themselves are defined in DateUtils.
        String serverDate = DateUtils.formateDate(adminClientRequestChange.getDt(), DateUtils.sqlBasicFormat, DateUtils.dmy);
        // The remark must be non-null, because isEmpty is called on it both in the long-press
        // handler and in the colour choice below.
        final String adminRemark = adminClientRequestChange.getAdmin_remarks();
        holder.tvProjectName.setText(adminClientRequestChange.getProject_name());
        holder.tvClientName.setText(adminClientRequestChange.getClient_name());
        holder.tvDocumentName.setText(adminClientRequestChange.getDocument_name());
        holder.tvChangesDesc.setText(adminClientRequestChange.getChanges_description());
        holder.tvDate.setText(serverDate);

        // The id is captured per bind, and new listeners are attached on every bind, so a recycled
        // holder acts on the row it currently shows.
        final String id = adminClientRequestChange.getId();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {

                ((AdminFutureAddOnsActivity) view.getContext()).dialogAddRemarkAndSubmit(id);

            }
        });


        // Returning true even when there is no remark consumes the long press, so no click follows
        // it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (!adminRemark.isEmpty()) {
                    alerDialogYesOrNo(v, id);
                }

                return true;
            }
        });

        // The card colour is set in both branches, so a recycled card that was green turns white
        // again for a row without a remark.
        if (adminRemark.isEmpty()) {
            holder.llRemarkLayout.setVisibility(View.GONE);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.llRemarkLayout.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(adminRemark);

            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_green));


        }

    }


    @Override
    public int getItemCount() {

        // A null list is treated as zero rows.
        if (adminClientRequestChangeList == null)
            return 0;
        else
            return adminClientRequestChangeList.size();
    }

    /**
     * Builds the confirmation from the pressed view's context. Yes delegates the undo to the
     * activity and No dismisses the dialog, so nothing is sent unless Yes is chosen.
     */
    public void alerDialogYesOrNo(final View v, final String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setMessage("Are you sure,You wanted to make decision");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ((AdminFutureAddOnsActivity) v.getContext()).hitUndoClientRequestChangeApi(id);


            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Holds the row's views, found once when the holder is created and reused on every bind.
     */
    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {

        TextView tvProjectName, tvClientName, tvDocumentName, tvChangesDesc, tvDate, tvRemark;
        CardView cardLayout;
        LinearLayout llRemarkLayout;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.cardView);
            tvProjectName = itemView.findViewById(R.id.tvProjectName);
            tvClientName = itemView.findViewById(R.id.tvClientName);
            llRemarkLayout = itemView.findViewById(R.id.llRemarkLayout);
            tvDocumentName = itemView.findViewById(R.id.tvDocumentName);
            tvChangesDesc = itemView.findViewById(R.id.tvChangesDesc);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvRemark = itemView.findViewById(R.id.tvRemark);
        }
    }


}
