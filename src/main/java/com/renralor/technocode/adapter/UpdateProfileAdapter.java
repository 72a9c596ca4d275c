/*
 * Shows each TempProfileList entry in an updata_temp_profile_item_list row. The entry's email,
 * address, dob, mobile_no and position fill the tvOld* views, and the matching employee from the
 * static DashboardActivity.employeeArrayList fills the tvNew* views. Accept and reject buttons
 * share the listener given at construction and carry the row position under R.string.btn_pos. The
 * tvNew* views are cleared on every bind before the lookup, because holders are reused and a row
 * with no match would otherwise keep the previous row's employee values.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.models.TempProfileList;

import java.util.ArrayList;

public class UpdateProfileAdapter extends RecyclerView.Adapter<UpdateProfileAdapter.ViewFollowUpHolder> {
    Context context;
    /**
     * Kept by reference to the caller's list; a null list gives zero rows.
     */
    ArrayList<TempProfileList> tempProfileLists;
    /**
     * Entry bound most recently; the lookup below reads its eid.
     */
    TempProfileList tempProfileList;
    View.OnClickListener listener;
    private int intPosition;


    public UpdateProfileAdapter(Context context, ArrayList<TempProfileList> tempProfileLists,View.OnClickListener listener) {
        this.context = context;
        this.tempProfileLists = tempProfileLists;
        this.listener = listener;

    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.updata_temp_profile_item_list, parent, false);
        return new ViewFollowUpHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewFollowUpHolder holder, final int position) {
        tempProfileList = tempProfileLists.get(position);
        // Joins fname and lname with one space, so "Ana" and "Roy" show "Ana Roy"; a null part
        // prints as "null".
        holder.textViewName.setText(tempProfileList.fname+" "+ tempProfileList.lname);
        holder.tvOldEmail.setText(tempProfileList.email);
        holder.tvOldAddress.setText(tempProfileList.address);
        holder.tvOldDob.setText(tempProfileList.dob);
        holder.tvOldMobile.setText(tempProfileList.mobile_no);
        holder.tvOldPositin.setText(tempProfileList.position);

        holder.btAccept.setTag(R.string.btn_pos,position);
        // Both buttons get the same listener and the same position tag, so the tag gives the row
        // and the clicked view tells accept from reject.
        holder.btAccept.setOnClickListener(listener);

        holder.btReject.setTag(R.string.btn_pos,position);
        holder.btReject.setOnClickListener(listener);

        // Linear scan matching eid to stringId in DashboardActivity.employeeArrayList; a later
        // match overwrites an earlier one. With no match, the tvNew* views stay empty. A null eid
        // throws.
        holder.tvNewEmail.setText("");
        holder.tvNewAddress.setText("");
        holder.tvNewDob.setText("");
        holder.tvNewMobile.setText("");
        holder.tvNewPositin.setText("");
        // Reads the static list on every bind, so rows bound before that list is filled show empty
        // tvNew* views until they bind again.
        for(int i=0;i<DashboardActivity.employeeArrayList.size();i++){
            if(tempProfileList.eid.equals(DashboardActivity.employeeArrayList.get(i).stringId)){

                holder.tvNewEmail.setText(DashboardActivity.employeeArrayList.get(i).email);
                holder.tvNewAddress.setText(DashboardActivity.employeeArrayList.get(i).address);
                holder.tvNewDob.setText(DashboardActivity.employeeArrayList.get(i).dob);
                holder.tvNewMobile.setText(DashboardActivity.employeeArrayList.get(i).mobile_no);
                holder.tvNewPositin.setText(DashboardActivity.employeeArrayList.get(i).position);

            }
        }



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (tempProfileLists == null) {
            return 0;
        } else {
            return tempProfileLists.size();
        }
    }

    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        private TextView textViewName;
        private Button btAccept,btReject;
        private TextView  tvOldEmail,tvOldAddress,tvOldDob,tvOldMobile,tvOldPositin;
        private TextView tvNewEmail,tvNewAddress,tvNewDob,tvNewMobile,tvNewPositin;

        public ViewFollowUpHolder(View itemView) {
            super(itemView);
            // All views are looked up once per holder and reused for every position the holder
            // shows.
            textViewName = (TextView) itemView.findViewById(R.id.tvEmployeeName);
            btAccept = (Button)itemView.findViewById(R.id.btAccept);
            btReject = (Button)itemView.findViewById(R.id.btReject);

            tvOldEmail = (TextView)itemView.findViewById(R.id.tvOldEmail);
            tvOldAddress = (TextView)itemView.findViewById(R.id.tvOldAddress);
            tvOldDob = (TextView)itemView.findViewById(R.id.tvOldDob);
            tvOldMobile = (TextView)itemView.findViewById(R.id.tvOldMobile);
            tvOldPositin = (TextView)itemView.findViewById(R.id.tvOldPosition);

            tvNewEmail = (TextView)itemView.findViewById(R.id.tvNewEmail);
            tvNewAddress = (TextView)itemView.findViewById(R.id.tvNewAddress);
            tvNewDob = (TextView)itemView.findViewById(R.id.tvNewDob);
            tvNewMobile = (TextView)itemView.findViewById(R.id.tvNewMobile);
            tvNewPositin = (TextView)itemView.findViewById(R.id.tvNewPosition);


        }
    }
}
