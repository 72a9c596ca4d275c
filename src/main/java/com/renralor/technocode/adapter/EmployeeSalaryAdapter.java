/*
 * Shows one salary record per row. Each row has the employee name and designation, the month and
 * year, and the paid, net payable, remaining and balance amounts. A paid or pending status image
 * is loaded with Glide.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renralor.technocode.R;
import com.renralor.technocode.models.SalaryDetails;
import com.renralor.technocode.search_filter.ProjectFilter;

import java.util.ArrayList;

public class EmployeeSalaryAdapter extends RecyclerView.Adapter<EmployeeSalaryAdapter.ViewFollowUpHolder> {
    Context context;
    public ArrayList<SalaryDetails> salaryList, filterList;
    View.OnClickListener listener;
    ProjectFilter filter;
    private int intPosition;

    public EmployeeSalaryAdapter(Context context, ArrayList<SalaryDetails> salaryList,View.OnClickListener listener) {
        this.context = context;
        this.salaryList = salaryList;
        // filterList starts as the same list object as salaryList, not a copy, and binding reads
        // only salaryList.
        this.filterList = salaryList;
        this.listener = listener;

    }

    @Override
    public ViewFollowUpHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.salary_row, parent, false);

        return new ViewFollowUpHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewFollowUpHolder holder, final int position) {
        SalaryDetails salary = salaryList.get(position);

        holder.tvName.setText(salary.getEmpName());
        holder.tvDes.setText(salary.getEmpDesign());
        // Month and year are joined by a dash, in the form the record holds them.
        holder.tvmonthYear.setText(salary.getMonth()+"-"+salary.getYear());

        // Each amount is shown after the same currency sign and a space, exactly as the record
        // holds it, with no number formatting.
        holder.tvPaid.setText("\u20B9"+" "+salary.getPaid());
        holder.tvTotal.setText("\u20B9"+" "+salary.getNet_payble());
        holder.tvRemaining.setText("\u20B9"+" "+salary.getRemaining());
        holder.tvBalance.setText("\u20B9"+" "+salary.getBalance());

        // Status "0" means the salary is still pending
        if(salary.getStatus().equals("0")){
            Glide.with(context).load(R.drawable.pending).into(holder.ivStatus);
        }else {
            Glide.with(context).load(R.drawable.paid).into(holder.ivStatus);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return salaryList == null ? 0 : salaryList.size();
    }


    public class ViewFollowUpHolder extends RecyclerView.ViewHolder {
        ImageView ivStatus;
        private TextView tvName,tvDes,tvTotal,tvPaid,tvmonthYear,tvBalance,tvRemaining;
        private LinearLayout llProject;

        public ViewFollowUpHolder(View v) {
            super(v);
            ivStatus = (ImageView) v.findViewById(R.id.ivStatus);
            tvName  = (TextView) v.findViewById(R.id.tvName);
            tvDes  = (TextView) v.findViewById(R.id.tvDes);
            tvTotal  = (TextView) v.findViewById(R.id.tvTotal);
            tvPaid  = (TextView) v.findViewById(R.id.tvPaid);
            tvmonthYear  = (TextView) v.findViewById(R.id.tvmonthYear);
            tvBalance = (TextView) v.findViewById(R.id.tvBalance);
            tvRemaining = (TextView) v.findViewById(R.id.tvRemaining);

        }
    }

}
