/*
 * Binds a list of ModuleDetails to RecyclerView rows showing project name, module description and
 * status text. The status colour comes from the resource id that Utils.getStatusColor returns for
 * that status, resolved through ContextCompat. The list is held by reference, and a null list
 * shows no rows.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.client.ModuleDetails;
import com.renralor.technocode.utils.Utils;

import java.util.ArrayList;

public class ClientModuleAdapter extends RecyclerView.Adapter<ClientModuleAdapter.ViewFollowUpHolder> {

    Context context;

    ArrayList<ModuleDetails> moduleDetailsList;
    private int intPosition;
    ModuleDetails moduleDetails;

    public ClientModuleAdapter(Context context, ArrayList<ModuleDetails> moduleDetailsList) {
        this.context = context;
        this.moduleDetailsList = moduleDetailsList;
    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_module_details_item, parent, false);
        ViewFollowUpHolder follow_up_holder = new ViewFollowUpHolder(vi);
        return follow_up_holder;
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
         // The shared field is overwritten on each bind, so it holds the last item bound rather
         // than any particular visible row.
         moduleDetails = moduleDetailsList.get(position);
        holder.tvProjectName.setText(moduleDetails.pname);
        holder.tvModuleName.setText(moduleDetails.description);
        holder.tvStatus.setText(moduleDetails.status);
        // Utils.getStatusColor must return a colour resource id, since ContextCompat.getColor
        // resolves it and throws for an unknown id.
        holder.tvStatus.setTextColor(ContextCompat.getColor(context, Utils.getStatusColor(moduleDetails.status)));




    }

    @Override
    public int getItemCount() {

        // A null list counts as empty instead of throwing.
        if (moduleDetailsList == null)
            return 0;
        else
            return moduleDetailsList.size();
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView tvProjectName;
        private TextView tvModuleName;
        private  TextView tvStatus;

        public ViewFollowUpHolder(View v) {
            super(v);
            tvProjectName = (TextView) v.findViewById(R.id.tvProjectName);
            tvModuleName = (TextView) v.findViewById(R.id.tvModuleName);
            tvStatus=v.findViewById(R.id.tvModuleStatus);
        }
    }

}
