/*
 * Supplies an animated expandable list with one group per header string and, under each group, the
 * ChildDataModel items that the map holds for that string. Group views show the header text with a
 * plus or minus toggle and turn bold while expanded, and child views show one text from the model.
 * Child counts and child lookups both go from position to header string to map entry, so the
 * header list and the map keys must stay in step.
 */
package com.renralor.technocode.adapter.admin;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renralor.technocode.R;
import com.renralor.technocode.helper.AnimatedExpandableListView;
import com.renralor.technocode.models.ChildDataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminViewDailyReportAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private  ExpandableListView expListView;
    private int expandedGroupPosition;
    private Context context;
    private ArrayList<String> headerData;
    private HashMap<String, ArrayList<ChildDataModel>> childData;

    public AdminViewDailyReportAdapter(ArrayList<String> _header, HashMap<String, ArrayList<ChildDataModel>> _child, Context context) {
        this.headerData = _header;
        this.childData = _child;
        this.context = context;



    }

    @Override
    public int getGroupCount() {
        return headerData.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        int size=0;
        // A header with no map entry counts as zero children and shows a toast each time this
        // count is asked for.
        if (childData.get(headerData.get(groupPosition)) != null) {
            size = childData.get(headerData.get(groupPosition)).size();
        } else {
            Toast.makeText(context, "Record still not present", Toast.LENGTH_SHORT).show();
        }
        Log.e("size of chilData", String.valueOf(size));
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getRealChildrenCount there is no null check here, so this relies on the header
        // having a list in the map.
        return childData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not treat an
        // id as naming the same item after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The parent is cast to ExpandableListView, so this adapter must only be attached to such
        // a list.
        expListView = (ExpandableListView) parent;
        String headerTitle = (String) getGroup(groupPosition);
        // A header layout is inflated only when no recycled view is given; the lookups below then
        // work on either one.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_header, parent, false);
        }
        TextView tvHeader = (TextView) convertView.findViewById(R.id.header_title);
        ImageView toggleImage = (ImageView) convertView.findViewById(R.id.btn_expand_toggle);

        // Text is set only for a title with a non-space character; otherwise the view keeps
        // whatever text it already had.
        if (headerTitle != null && headerTitle.trim().length() > 0) {
            tvHeader.setText(headerTitle);
        }
        // Only an exact empty string hides the toggle; a title of two spaces has length 2 and
        // still gets the toggle, and a null title also takes the else branch.
        if (headerTitle != null && headerTitle.length() < 1) {
            toggleImage.setVisibility(View.GONE);
            tvHeader.setTypeface(null, Typeface.NORMAL);
        } else {
            toggleImage.setVisibility(View.VISIBLE);
            // For example, an expanded group gets the minus icon and bold text, and a collapsed
            // one gets the plus icon and normal text.
            toggleImage.setImageResource(isExpanded ? R.drawable.ic_circle_minus : R.drawable.ic_circle_plus);
            tvHeader.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildDataModel childModel = (ChildDataModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_daily_report, parent, false);
        }
        TextView child_item_1 = (TextView) convertView.findViewById(R.id.child_item_1);

        // A null model leaves the recycled text unchanged.
        if (childModel != null) {
            child_item_1.setText(childModel.getChildTextView1());
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
