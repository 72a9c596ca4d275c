/*
 * Binds support entries to rows of a RecyclerView list: onCreateViewHolder inflates one row
 * layout, ViewFollowUpHolder looks up its four text views once, and onBindViewHolder fills them
 * from the entry at the given position. The list passed to the constructor is held by reference,
 * so its size and contents at bind time decide what is shown.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.client.ClientSupportPreview;

import java.util.ArrayList;

public class ClientSupprtPreviousAdapter extends RecyclerView.Adapter<ClientSupprtPreviousAdapter.ViewFollowUpHolder> {
    private int intPosition;
    Context context;
    /**
     * Reused as scratch by every bind call; it holds only the entry most recently bound.
     */
    ClientSupportPreview clientSupportPreview;
    ArrayList<ClientSupportPreview> clientSupportPreviewList;

    public ClientSupprtPreviousAdapter(Context context, ArrayList<ClientSupportPreview> clientSupportPreviewList) {
        this.context = context;
        this.clientSupportPreviewList = clientSupportPreviewList;
    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_previous_support_item_list, parent, false);
        return new ViewFollowUpHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
        clientSupportPreview = clientSupportPreviewList.get(position);
        holder.tvIssueTitle.setText(clientSupportPreview.issue_title);
        holder.tvDesciption.setText(clientSupportPreview.description);
        holder.tvRemark.setText(clientSupportPreview.admin_remark);
        // The display name is the first and last name joined by one space, e.g. fname "Jo" and
        // lname "Park" give "Jo Park".
        holder.tvName.setText(clientSupportPreview.fname+" "+clientSupportPreview.lname);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows rather than failing.
        return (clientSupportPreviewList == null) ? 0 : clientSupportPreviewList.size();
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView tvIssueTitle,tvDesciption,tvRemark,tvName;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            tvIssueTitle = (TextView) itemView.findViewById(R.id.tvIssueTitle);
            tvDesciption = (TextView) itemView.findViewById(R.id.tvDescription);
            tvRemark = (TextView) itemView.findViewById(R.id.tvAdminRemark);
            tvName = (TextView) itemView.findViewById(R.id.tvAdminName);


        }
    }
}
