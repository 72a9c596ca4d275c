/*
 * Feeds an animated expandable list in which each group is a header string and its children are
 * the ChildDataModel list stored under that string in the map. Group rows show the header with a
 * plus or minus toggle and bold text while expanded. Child rows show a 1-based number, a text and
 * a status, and the status picks the row colour. Tapping a status that reads "Complete" opens a
 * popup menu, and the chosen title is POSTed as the new status through the shared Volley queue. A
 * reply containing "success" makes the owning fragment send a push and reload the project, which
 * can hand fresh data back through updateAdapter.
 */
package com.renralor.technocode.adapter.client;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.fragments.client.ClientProjectFragment;
import com.renralor.technocode.helper.AnimatedExpandableListView;
import com.renralor.technocode.models.ChildDataModel;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientListExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    List<String> checkedList = new ArrayList<>();
    //save our header or group
    private ArrayList<String> headerData;
    /**
     * Children keyed by header text. A header with no entry counts as zero children, but getChild
     * would throw a NullPointerException for it, so child positions must come from
     * getRealChildrenCount.
     */
    private HashMap<String, ArrayList<ChildDataModel>> mapData;
    private Context context;
    private ExpandableListView expListView;
    LinearLayout childLayout;
    /**
     * The fragment and projectId are used only after a successful status update, to send the push
     * and reload the project.
     */
    ClientProjectFragment fragment;
    String projectId;
    private int expandedGroupPosition;
    ArrayList<ArrayList<Integer>> check_states=new ArrayList<ArrayList<Integer>>();
//constructor of our ExpandableListAdapter

    public ClientListExpandableAdapter(ClientProjectFragment fragment,String projectId,ArrayList<String> headerData, HashMap<String, ArrayList<ChildDataModel>> mapData, Context context) {
        this.headerData = headerData;
        this.projectId= projectId;
        this.fragment = fragment;
        this.mapData = mapData;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return headerData.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A header missing from the map yields 0, so it still renders as a group with nothing
        // under it.
        return mapData.get(headerData.get(groupPosition)) != null ? mapData.get(headerData.get(groupPosition)).size() : 0;
    }



    @Override
    public Object getGroup(int groupPosition) {
        return headerData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null guard here: the group must have a list in the map and childPosition must be
        // below its size.
        return mapData.get(headerData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, and a child id repeats across groups, so they are declared
        // unstable and the list does not rely on them across data changes.
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast assumes this adapter is only attached to an ExpandableListView; any other
        // parent throws ClassCastException.
        this.expListView = (ExpandableListView) parent;
        String groupName = (String) getGroup(groupPosition);
        // A recycled header row is reused and only inflated when none is offered.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_header, parent, false);
        }
        TextView headerTitle = (TextView) convertView.findViewById(R.id.header_title);
        ImageView toggleView = (ImageView) convertView.findViewById(R.id.btn_expand_toggle);

        // The title is set only for names with visible characters, so a whitespace-only name
        // leaves whatever text the reused row already held.
        if (groupName != null && groupName.trim().length() > 0) {
            headerTitle.setText(groupName);
        }

        // Only an exactly empty name hides the toggle: "" gives no toggle and normal type, while "
        // " or null falls to the else branch and shows plus or minus.
        if (groupName != null && groupName.length() < 1) {
            toggleView.setVisibility(View.GONE);
            headerTitle.setTypeface(null, Typeface.NORMAL);
        } else {
            toggleView.setVisibility(View.VISIBLE);
            toggleView.setImageResource(isExpanded ? R.drawable.ic_action_minus : R.drawable.ic_action_plus);
            headerTitle.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildDataModel child = (ChildDataModel) getChild(groupPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so the background and
        // click listener set below never carry over from another child.
        convertView = inflater.inflate(R.layout.checkbox_child_row, parent, false);
         childLayout = (LinearLayout) convertView.findViewById(R.id.ll_child_layout);

        final TextView tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);

        TextView itemNumber = (TextView) convertView.findViewById(R.id.child_item_1);
        TextView itemName = (TextView) convertView.findViewById(R.id.child_item_2);

        final String groupName = (String) getGroup(groupPosition);
        Log.e("hello ","group pos" + groupPosition + "child pos" + childPosition);
       // Final reference captured by the click listener, which reads the child's id and text when
       // tapped.
       final ChildDataModel currentChild= (ChildDataModel) getChild(groupPosition,childPosition);


        // row background colour depends on the child's status

        switch (currentChild.getStatus()){
            // A status outside these four strings leaves the layout's own background, and a null
            // status would throw in the string switch.
            case "Inactive":
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.light_grey));
                break;
            case "Complete":
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.light_green));
                break;
            case "Incomplete":
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.light_red));
                break;
            case  "Active":
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.light_yellow));
                break;

        }

        // The listener tests the displayed text at click time, not the model; only text exactly
        // equal to "Complete" opens the menu and any other status ignores the tap.
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(tvStatus.getText().equals("Complete")){

                   callPopUpMenu( currentChild.getChildId(), currentChild.getChildTextView2(), tvStatus);
                }


            }
        });

        if (child != null) {
            // Numbering is 1-based: childPosition 0 shows "1", childPosition 4 shows "5".
            itemNumber.setText(String.valueOf(childPosition + 1));
            itemName.setText(child.getChildTextView2());
            tvStatus.setText(child.getStatus());
        }

        return convertView;
    }

    /**
     * The menu is anchored to the tapped status view, and the selected item's title text itself
     * becomes the status value sent to the server, together with this child's id and text.
     */
    public void callPopUpMenu( final String childId,final String desc, View view){
        PopupMenu popupMenu=new PopupMenu(context,view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_status_client,popupMenu.getMenu());
         popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.e("get title",item.getTitle().toString());
                String updateStatus=item.getTitle().toString();
                updateStatusApi(childId,desc,updateStatus);
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }




    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the headers and the map with those of the latest reply.
     */
    public void updateAdapter(ArrayList<String> headerData, HashMap<String, ArrayList<ChildDataModel>> mapData)
    {
        this.headerData=headerData;
        this.mapData=mapData;
        // Without this notify the list would keep drawing rows from the replaced data.
        notifyDataSetChanged();

    }

    /**
     * Sends one POST with the child id, its text and the new status; the outcome is reported by
     * toast, and on success the fragment pushes a notice and refetches the project.
     */
    public void updateStatusApi(final String id,final String description, final String updateStatus){
        Response.Listener<String> response =  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("respoise", response);
                // Success is judged by the substring "success" anywhere in the body; any other
                // body shows the failure toast and triggers neither the push nor the reload.
                if(response.contains("success")){
                    Toast.makeText(context, "Status updated  successfully", Toast.LENGTH_SHORT).show();
                    fragment.sendPush(description,updateStatus);
                    fragment.hitVolleyApi(projectId);
                } else {
                    Toast.makeText(context, "Operation failed", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener responseError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors are only logged, so the user sees no toast in that case.
                error.printStackTrace();
                Log.e("Error", error.toString());
            }
        };

        StringRequest strRequest = new StringRequest(Request.Method.POST, IUrls.UPDATE_SUBMODULE_STATUS_API, response, responseError) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Form fields sent as the POST body: description, id and update_status.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("description",description);
                map.put("id",id);
                map.put("update_status",updateStatus);
                return map;
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE places this request ahead of lower-priority requests waiting in the
                // queue.
                return Priority.IMMEDIATE;
            }
        };
        // Every status update goes through the app's one request queue.
        VolleySingleton.getInstance(context).addRequestToQueue(strRequest);
    }



}
