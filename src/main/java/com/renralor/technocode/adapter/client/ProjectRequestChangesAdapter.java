/*
 * Shows project change requests in a RecyclerView and lets an admin undo a remark. Each bound row
 * shows project, client, title, description and deadline; rows that carry an admin remark also
 * show it and turn light green. A long press on such a row opens a yes/no dialog, and a yes calls
 * hitUndoProjectRemarksApi on the hosting AdminSupportChangesActivity with that row's id.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.admin.AdminSupportChangesActivity;
import com.renralor.technocode.models.ProjectRequestChange;

import java.util.List;

public class ProjectRequestChangesAdapter extends RecyclerView.Adapter<ProjectRequestChangesAdapter.ViewFollowUpHolder> {
    private int intPosition;
    Context context;
    List<ProjectRequestChange> projectRequestChangeList;

    /**
     * The list is kept by reference, so later changes to it show up on the next bind.
     */
    public ProjectRequestChangesAdapter(Context context, List<ProjectRequestChange> projectRequestChangeList) {
        this.context = context;
        this.projectRequestChangeList = projectRequestChangeList;
    }


    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_changes_request, parent, false);
        return new ViewFollowUpHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
        final ProjectRequestChange projectRequestChange = projectRequestChangeList.get(position);
        // The remark must be non-null because isEmpty is called on it below; an empty string marks
        // a row with no remark.
        final String adminRemark = projectRequestChange.getAdmin_remark();
        Log.e("admin Remaks ", adminRemark);
        holder.tvProjectName.setText(projectRequestChange.getProject_name());
        holder.tvClientName.setText(projectRequestChange.getClient_name());
        holder.tvIssueTitle.setText(projectRequestChange.getChanges_title());
        holder.tvIssueDescription.setText(projectRequestChange.getChanges_description());
        holder.tvDeadlineDate.setText(projectRequestChange.getDeadline_date());
        // Captured as final so the long-click listener and the dialog act on the id of the entry
        // bound here.
        final String id = projectRequestChange.getId();

        // The listener is set anew on every bind, replacing the one left from the row this holder
        // showed before.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                    if(!adminRemark.isEmpty()) {
                        alerDialogYesOrNo(view, id);
                    }
                // Returns true even when the remark is empty, so the long press is consumed either
                // way and nothing else reacts to it.
                return true;
            }
        });

        // Visibility and card colour are set in both branches because recycled holders keep the
        // state of the row they last showed.
        if(adminRemark.isEmpty()){
            holder.llRemarkLayout.setVisibility(View.GONE);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }else {
            holder.llRemarkLayout.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(adminRemark);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.light_green));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (projectRequestChangeList == null) ? 0 : projectRequestChangeList.size();
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        TextView tvProjectName ,tvClientName,tvIssueTitle,tvIssueDescription,tvDeadlineDate,tvRemark;
        CardView cardLayout;
        LinearLayout llRemarkLayout;

        public ViewFollowUpHolder(View view) {
            super(view);
             // These lookups rely on the generic return type of findViewById, so no casts are
             // needed.
             cardLayout =  view.findViewById(R.id.cardView);
             tvProjectName=  view.findViewById(R.id.tvProjectName);
             tvClientName=  view.findViewById(R.id.tvClientName);
             llRemarkLayout=  view.findViewById(R.id.llRemarkLayout);
             tvIssueTitle=  view.findViewById(R.id.tvIssueTitle);
             tvIssueDescription=  view.findViewById(R.id.tvIssueDescription);
             tvDeadlineDate=  view.findViewById(R.id.tvDeadlineDate);
             tvRemark=  view.findViewById(R.id.tvRemark);

        }
    }

//------------------------------------------- Api Hit-Alert-Dialog-------------------------------------------
    public void alerDialogYesOrNo(final View view, final String id){
        // Builds the dialog from the clicked view's context, which is the same context the yes
        // branch casts to AdminSupportChangesActivity; rows hosted in any other activity would
        // throw ClassCastException on yes.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext());
        dialogBuilder.setMessage("Are you sure,You wanted to make decision");
        dialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                (( AdminSupportChangesActivity)view.getContext()).hitUndoProjectRemarksApi(id);
            }
        });

        // No only closes the dialog; nothing is sent.
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }

        });

        AlertDialog b = dialogBuilder.create();
        b.show();
    }
}
