/*
 * Shows each ReqChangeStatus as a row from change_reg_status_item_list with its description and
 * status as plain text, without colouring or click handling. The list is held by reference, and a
 * null list shows no rows.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.client.ReqChangeStatus;

import java.util.ArrayList;

public class ClientReqStatusAdapter extends RecyclerView.Adapter<ClientReqStatusAdapter.ViewFollowUpHolder>  {
    Context context;

    ArrayList<ReqChangeStatus> reqChangeStatusList;
    private int intPosition;

    ReqChangeStatus reqChangeStatus;


    public ClientReqStatusAdapter(Context context, ArrayList<ReqChangeStatus> reqChangeStatusList) {
        this.context = context;
        this.reqChangeStatusList = reqChangeStatusList;
    }

    @Override
    public ClientReqStatusAdapter.ViewFollowUpHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_reg_status_item_list, parent, false);
        ViewFollowUpHolder follow_up_holder = new ViewFollowUpHolder(vi);


        return follow_up_holder;
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
        // The field is overwritten on every bind, so it holds only the most recently bound item.
        reqChangeStatus = reqChangeStatusList.get(position);
        holder.tvdisc.setText(reqChangeStatus.description);
        holder.tvstatus.setText(reqChangeStatus.status);


    }

    @Override
    public int getItemCount() {

        // A null list counts as empty instead of throwing.
        if (reqChangeStatusList == null)
            return 0;
        else
            return reqChangeStatusList.size();
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView tvdisc;
        private  TextView tvstatus;

        public ViewFollowUpHolder(View v) {
            super(v);
            tvdisc = (TextView) v.findViewById(R.id.tvdisc);
            // The holder's tvstatus is bound to the layout id tvStatus.
            tvstatus = (TextView) v.findViewById(R.id.tvStatus);

        }

    }
}
