/*
 * Binds ClientProjectDetails to RecyclerView cards with name, type, confirmation date, total
 * duration, remaining days and a coloured status. The remaining-days text comes from
 * getTheRemainingDays, which reads the clientProjectDetails field rather than a parameter. That
 * field is assigned at the start of each bind, so the helper only gives the right row's result
 * when called after that assignment within the same bind.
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
import com.renralor.technocode.models.client.ClientProjectDetails;
import com.renralor.technocode.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClientProjectAdapter extends RecyclerView.Adapter<ClientProjectAdapter.ViewFollowUpHolder> {

    Context context;

    ArrayList<ClientProjectDetails> projectListArrayList;
    private int intPosition;
    ClientProjectDetails clientProjectDetails;

    public ClientProjectAdapter(Context context, ArrayList<ClientProjectDetails> projectListArrayList) {
        this.context = context;
        this.projectListArrayList = projectListArrayList;
    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_project_details_item, parent, false);
        ViewFollowUpHolder follow_up_holder = new ViewFollowUpHolder(vi);
        return follow_up_holder;
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
         // Shared with getTheRemainingDays, which reads this field for the confirm date and
         // duration.
         clientProjectDetails = projectListArrayList.get(position);

        String status = clientProjectDetails.status;

        // timetocomplete must be an integer string; anything else makes Integer.valueOf throw
        // NumberFormatException and the bind fails.
        int timeToComplete= Integer.valueOf(clientProjectDetails.timetocomplete);
        String TimeStr = Utils.getPluralsDay(context,timeToComplete,timeToComplete);



        // The view held as tvProjectCost receives the remaining-days text.
        holder.tvProjectCost.setText(getTheRemainingDays(status));
        holder.tvProjectName.setText(clientProjectDetails.pname);
        holder.tvProjectType.setText(clientProjectDetails.ptype);
        holder.tvConformDate.setText(clientProjectDetails.p_confirmdate);
        holder.tvTimeToComplete.setText(TimeStr);
        holder.tvStatus.setText(status);
        // The colour lookup uses the trimmed status while the text above shows it untrimmed.
        holder.tvStatus.setTextColor(ContextCompat.getColor(context, Utils.getStatusColor(clientProjectDetails.status.trim())));


    }

    /**
     * Today's date is formatted and parsed back to drop the time of day, so both dates are
     * midnights. Whole days elapsed are subtracted from timetocomplete: confirmed 10 days ago with
     * 30 to complete gives 20, and 35 days ago gives -5. "Completed" forces 0. Any parse or number
     * failure returns the initial "0".
     */
    public String getTheRemainingDays(String status) {
         String timeStr="0";
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dateFormat.format(currentTime);
        try {
            Date currentDate = dateFormat.parse(formattedDate);
            Date confDate = dateFormat.parse(clientProjectDetails.p_confirmdate);
            System.out.println("Current Date : " + currentDate);
            System.out.println("old Date : " + confDate);
            long difference = currentDate.getTime() - confDate.getTime();
            int checkProjectTime= Integer.parseInt(clientProjectDetails.timetocomplete);
            // Milliseconds divided by 86,400,000 give whole days, and the integer division
            // truncates any partial day.
            int daysBetween = (int) (checkProjectTime - difference / (1000 * 60 * 60 * 24));

             // Exact, case-sensitive match: "Completed " with a trailing space, or "Complete",
             // still shows the computed days.
             if(status.equals("Completed")){
                 daysBetween=0;
                timeStr = Utils.getPluralsDay(context, daysBetween, daysBetween);
             }else {
                 timeStr= Utils.getPluralsDay(context,daysBetween,daysBetween);
             }


        } catch (Exception e) {
            // On any exception timeStr keeps its initial "0", so the card shows "0" rather than
            // failing.
            e.printStackTrace();
        }
        return timeStr;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        if (projectListArrayList == null)
            return 0;
        else
            return projectListArrayList.size();
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView tvProjectName;
        private TextView tvProjectType;
        private TextView tvProjectCost;
        private TextView tvConformDate;
        private  TextView tvTimeToComplete;
        private  TextView tvStatus;

        public ViewFollowUpHolder(View v) {
            super(v);
            tvProjectName = (TextView) v.findViewById(R.id.tvProjectName);
            tvProjectType = (TextView) v.findViewById(R.id.tvProjectType);
            tvProjectCost = (TextView) v.findViewById(R.id.tvProjectCost);
            tvConformDate = (TextView) v.findViewById(R.id.tvConformDate);
            tvTimeToComplete=v.findViewById(R.id.tvTimeToComplete);
            tvStatus=v.findViewById(R.id.tvProjectStatus);
        }
    }

}
