/*
 * Binds each Project in the caller's list to a cell showing its name and either a loaded image or
 * the fixed "more" icon. The list is kept by reference, so the caller's later changes show once it
 * notifies the adapter.
 */
package com.renralor.technocode.adapter.guest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.WidgetUtils;

import java.util.List;

/**
 * Project cells (image and name) for the guest screens. Taps are handled by the hosting fragment.
 * An entry named "More" (the home strip's last cell) shows only a fixed icon.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

    Context mContext;
    private List<Project> projectList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProjectName;
        public ImageView ivProjectImage;

        public MyViewHolder(View view) {
            super(view);
            tvProjectName = (TextView) view.findViewById(R.id.tv_project_name);
            ivProjectImage = (ImageView) view.findViewById(R.id.iv_project_image);
        }
    }

    public RecyclerAdapter(Context mContext, List<Project> projectList) {
        this.mContext = mContext;
        this.projectList = projectList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Project project = projectList.get(position);
        holder.tvProjectName.setText(project.getPname());
        // The match is exact and case-sensitive. Calling equals on the literal means a project
        // with a null name still binds without throwing and gets its image loaded.
        if ("More".equals(project.getPname())) {
            holder.ivProjectImage.setImageResource(R.drawable.ic_more);
        } else {
            WidgetUtils.loadImageUrl(mContext, project.getP_image(), holder.ivProjectImage);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, the "More" cell included.
        return projectList.size();
    }
}
