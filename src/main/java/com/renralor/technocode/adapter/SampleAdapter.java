/*
 * Binds SalarySlip entries exactly as SalarySlipAdapter does: a row_salary_slip row per slip with
 * the name from StringUtils.getFileName and a download button tagged with its position under
 * R.string.btn_pos and wired to the listener given at construction.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.SalarySlip;
import com.renralor.technocode.utils.StringUtils;

import java.util.List;

public class SampleAdapter extends RecyclerView.Adapter<SampleAdapter.MyViewHolder> {

    /**
     * Kept by reference and must not be null, since getItemCount reads its size without a check.
     */
    private List<SalarySlip> salarySlipList;
    Context mContext;
    View.OnClickListener listener;
    /**
     * Built from SalarySlipAdapter's class, so its value equals that adapter's simple name.
     */
    String TAG = SalarySlipAdapter.class.getSimpleName();

    public SampleAdapter(Context mContext, List<SalarySlip> salarySlipList, View.OnClickListener listener) {
        this.mContext = mContext;
        this.salarySlipList = salarySlipList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageButton btnDownload;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            btnDownload = (ImageButton) view.findViewById(R.id.btnDownload);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_salary_slip, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String fname = StringUtils.getFileName(salarySlipList.get(position).getFile_url());
        holder.tvTitle.setText(fname);
        // Tagged again on every bind so a reused holder always carries the position it now shows.
        holder.btnDownload.setTag(R.string.btn_pos,position);
        holder.btnDownload.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return salarySlipList.size();
    }
}
