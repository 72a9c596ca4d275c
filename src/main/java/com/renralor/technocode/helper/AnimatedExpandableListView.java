/*
 * Puts ExpandableListView's expand and collapse calls under fixed names. Adapters must give their
 * children through two abstract methods, and the final overrides forward to those methods.
 */
package com.renralor.technocode.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView used from layouts. expandGroupWithAnimation scrolls the opened group into
 * view; collapseGroupWithAnimation closes it. Adapters extend AnimatedExpandableListAdapter and
 * give their children through getRealChildrenCount / getRealChildView.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // Returns false when the group was already expanded.
        return expandGroup(groupPos, true);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        // collapseGroup has no animate flag; it returns false when the group was already
        // collapsed.
        return collapseGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so subclasses cannot bypass getRealChildView; the list calls this method and gets
         * exactly what the subclass returns.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
