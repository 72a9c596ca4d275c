/*
 * Renders project change requests as cards showing project, client, title, description and
 * deadline. The admin remark decides whether a remark block appears and whether the card is white
 * or light green. alerDialogYesOrNo asks for confirmation and, on yes, asks the hosting
 * AdminSupportChangesActivity to undo the remarks for the given id; on no it only closes the
 * dialog.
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

public class ClientSupportChangesAdapter extends RecyclerView.Adapter<ClientSupportChangesAdapter.ViewFollowUpHolder> {
    Context context;
    List<ProjectRequestChange> projectRequestChangeList;
    private int intPosition;


    public ClientSupportChangesAdapter(Context context, List<ProjectRequestChange> projectRequestChangeList) {
        this.context = context;
        this.projectRequestChangeList = projectRequestChangeList;
    }


    @Override
    public ViewFollowUpHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_changes_request, parent, false);
        ViewFollowUpHolder follow_up_holder = new ViewFollowUpHolder(view);
        return follow_up_holder;
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
        // Each bind reads its own item at this position, so no state is shared between rows.
        final ProjectRequestChange projectRequestChange = projectRequestChangeList.get(position);
        // The remark must not be null, since isEmpty is called on it directly below.
        String reason =projectRequestChange.getAdmin_remark();
        Log.e("admin Remaks ",reason);
        holder.tvProjectName.setText(projectRequestChange.getProject_name());
        holder.tvClientName.setText(projectRequestChange.getClient_name());
        holder.tvIssueTitle.setText(projectRequestChange.getChanges_title());
        holder.tvIssueDescription.setText(projectRequestChange.getChanges_description());
        holder.tvDeadlineDate.setText(projectRequestChange.getDeadline_date());
        String reqChangeId=projectRequestChange.getId();

        // An empty remark hides the remark block and leaves the card white. A non-empty remark
        // shows it and turns the card light green.
        if (reason.isEmpty()) {
            // Both branches set visibility and colour because holders are recycled; setting them
            // in only one branch would leave a reused card showing the previous request's remark
            // or colour.
            holder.llRemarkLayout.setVisibility(View.GONE);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {

            holder.llRemarkLayout.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(reason);
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_green));

        }

    }
    @Override
    public int getItemCount(){
        // A null list counts as empty instead of throwing.
        if(null==projectRequestChangeList)
            return 0;
        else
            return projectRequestChangeList.size();


    }


    public class ViewFollowUpHolder extends RecyclerView.ViewHolder{
        /**
         * Views are looked up once per holder so binds only set text, visibility and colour.
         */
        TextView tvProjectName,tvClientName,tvIssueTitle,tvIssueDescription,tvDeadlineDate,tvRemark;
        CardView cardLayout;
        LinearLayout llRemarkLayout;


        public ViewFollowUpHolder(View view){
            super(view);
            cardLayout=view.findViewById(R.id.cardView);
            tvProjectName=view.findViewById(R.id.tvProjectName);
            tvClientName=view.findViewById(R.id.tvClientName);
            llRemarkLayout=view.findViewById(R.id.llRemarkLayout);
            tvIssueTitle=view.findViewById(R.id.tvIssueTitle);
            tvIssueDescription=view.findViewById(R.id.tvIssueDescription);
            tvDeadlineDate=view.findViewById(R.id.tvDeadlineDate);
            tvRemark=view.findViewById(R.id.tvRemark);
        }
    }
    /**
     * The view's context must be an AdminSupportChangesActivity; the cast runs only when yes is
     * pressed, and any other context throws ClassCastException then. The id is passed unchanged to
     * hitUndoProjectRemarksApi.
     */
    public void alerDialogYesOrNo(final View view, final String id){
        AlertDialog.Builder builder=new AlertDialog.Builder(view.getContext());
        builder.setMessage("Are you sure,You wanted to make decision");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdminSupportChangesActivity activity= (AdminSupportChangesActivity) view.getContext();
                activity.hitUndoProjectRemarksApi(id);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only dismisses the dialog and makes no call.
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
}
