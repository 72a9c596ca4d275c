/*
 * Feeds an animated expandable list in which each group is a module and each child a submodule of
 * one project, and lets an admin change them on the server. Group keys are strings of the form
 * description@moduleId, and mapData maps each key to its ChildDataModel list. For userType
 * "admin", long presses and status taps open dialogs or a popup menu that lead to one of three
 * Volley POST calls. When a response contains "success", the adapter calls the fragment's
 * hitVolleyApi with projectId, and updateAdapter swaps in new header and child data.
 */
package com.renralor.technocode.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.renralor.technocode.fragments.ProjectTimeLineFragment;
import com.renralor.technocode.helper.AnimatedExpandableListView;
import com.renralor.technocode.models.ChildDataModel;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context context;
    private ArrayList<String> headerData;
    private HashMap<String, ArrayList<ChildDataModel>> mapData;
    private ExpandableListView expListView;
    /**
     * Title of the item last picked in the Edit/Delete dialog; starts empty.
     */
    String actionType = "";
    String projectId;
    ProjectTimeLineFragment fragment;
    private int expandedGroupPosition;
    LinearLayout childLayout;
    List<String> checkedList = new ArrayList<>();
    ArrayList<ArrayList<Integer>> check_states = new ArrayList<>();
    /**
     * Only the exact value "admin" unlocks the long-press and status-tap actions.
     */
    String userType;

    public ExpandableListAdapter(Context context, ArrayList<String> headerData, HashMap<String, ArrayList<ChildDataModel>> mapData,
                                 ProjectTimeLineFragment fragment, String projectId, String userType ) {
        this.headerData = headerData;
        this.projectId = projectId;
        this.fragment = fragment;
        // Keyed by the same full strings held in headerData, including the "@moduleId" part.
        this.mapData = mapData;
        this.context = context;


        this.userType = userType;


    }

    @Override
    public int getGroupCount() {
        return headerData.size();
    }


    /**
     * A header with no entry in mapData counts as having no children, so it expands to nothing.
     */
    @Override
    public int getRealChildrenCount(int i) {
        int size = 0;
        if (mapData.get(headerData.get(i)) != null) {
            size = mapData.get(headerData.get(i)).size();
        } else {
            size = 0;
        }
        Log.e("bacche logo ka size ", String.valueOf(size));
        return size;
    }

    @Override
    public Object getGroup(int i) {
        return headerData.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Assumes the group's key is present in mapData; unlike getRealChildrenCount there is no
        // guard here.
        return mapData.get(headerData.get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * Ids are plain positions, so they shift whenever data is replaced and are reported as
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        expListView = (ExpandableListView) parent;

        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.list_header, parent,
                    false);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.header_title);
        final ImageView toggleImage = (ImageView) convertView.findViewById(R.id.btn_expand_toggle);

        // Group keys have the form "description@moduleId"
        final String headerParts[] = headerTitle.split("@");
        // "@" has no special meaning in the split regex. A key such as "Login screen@12" gives
        // description "Login screen" and id "12". A key with two "@" yields only the first two
        // pieces, and a key without "@" makes headerParts[1] throw ArrayIndexOutOfBoundsException.
        final String strModuleDes = headerParts[0];
        final String strId = headerParts[1];
        // Long-pressing a header offers module deletion to userType "admin" only, as child editing
        // is.
        lblListHeader.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (userType.equals("admin")) {
                    deleteModuleAlertDialog(strId, strModuleDes);
                }
                return false;
            }
        });

        if (headerTitle != null && headerTitle.trim().length() > 0) {
            lblListHeader.setText(strModuleDes);
        }
        if (headerTitle != null && headerTitle.length() < 1) {

            toggleImage.setVisibility(View.GONE);


            lblListHeader.setTypeface(null, Typeface.NORMAL);

        } else {
            // The icon and bold weight follow isExpanded and are set on every bind, because
            // convertView may have shown another group before.
            toggleImage.setVisibility(View.VISIBLE);
            toggleImage.setImageResource(isExpanded ? R.drawable.ic_circle_minus : R.drawable.ic_circle_plus);
            lblListHeader.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);
        }


        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup parent) {

        final ChildDataModel child = (ChildDataModel) this.getChild(groupPosition, childPosition);

        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call instead of reusing convertView. Its layout is stored
        // in the childLayout field, which therefore points at the most recently built row.
        convertView = infalInflater.inflate(R.layout.checkbox_child_row, parent,
                false);
        childLayout = (LinearLayout) convertView.findViewById(R.id.ll_child_layout);
        final TextView childItem1View = (TextView) convertView.findViewById(R.id.child_item_1);
        final TextView childItem2View = (TextView) convertView.findViewById(R.id.child_item_2);
        final TextView tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);

        Log.e("hello ", "group pos" + groupPosition + "child pos" + childPosition);
        final ChildDataModel childModel = (ChildDataModel) getChild(groupPosition, childPosition);
        // A switch on a String is exact and case-sensitive. "active" or any unlisted status gets
        // white, and a null status throws NullPointerException.
        switch (childModel.getStatus()) {
            case "Active":
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow));

                break;
            case "Inactive":
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));

                break;
            case "Complete":
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_green));

                break;
            case "Incomplete":
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_red));

                break;
            default:
                convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        }

        // For admins, a long press opens the Edit/Delete choice for this submodule. Returning
        // false leaves the press unconsumed.
        childLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (userType.equals("admin")) {
                    actionAlertDialog(childModel.getChildId(), childModel.getChildTextView2());
                }
                return false;
            }
        });
        // Opens the status popup anchored on the status text; for non-admins the tap does nothing.
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userType.equals("admin")) {
                    callPopUpMenu(childModel.getChildId(), childModel.getChildTextView2(), tvStatus);
                }
            }
        });


        if (child != null) {
            // Numbering is 1-based within the group, e.g. childPosition 0 shows "1.".
            childItem1View.setText(String.valueOf(childPosition + 1) + ".");
            childItem2View.setText(child.getChildTextView2());
            tvStatus.setText(child.getStatus());
        }

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The dialog is shown without blocking, so the returned value is the field as it stands when
     * the dialog opens: the previous choice, or empty. The new choice arrives later in the click
     * handler, which routes Edit to updateDialog with action UPDATE and Delete to
     * deleteAlertDialog with action DELETE.
     */
    public String actionAlertDialog(final String id, final String description) {
        final List<String> values = Arrays.asList("Edit", "Delete");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(values.toArray(new CharSequence[values.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item

                String item = values.get(which);
                actionType = item;
                switch (actionType) {
                    case "Edit":
                        updateDialog(id, description, "UPDATE");
                        break;
                    case "Delete":
                        deleteAlertDialog(id, description, "DELETE");
                        break;

                }

            }
        });
        builder.show();
        return actionType;

    }

    /**
     * Confirmation cannot be dismissed by back or outside touch. Only Yes sends the request,
     * passing the unchanged description with the DELETE action.
     */
    public void deleteAlertDialog(final String subModuleId, final String desc, final String actionType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to delete?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        deleteOrUpdateSubmoduleApi(subModuleId, desc, actionType);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The same confirmation for a whole module, using the id and description split from its group
     * key.
     */
    public void deleteModuleAlertDialog(final String moduleId, final String moduleDesc) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to delete?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        deleteModuleApi(moduleId, moduleDesc);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The new status is the title of the chosen item from R.menu.menu_status. Those titles are
     * what gets sent as update_status, and only titles matching the child background switch get a
     * status colour.
     */
    public void callPopUpMenu(final String childId, final String desc, View view) {

        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater()
                .inflate(R.menu.menu_status, popup.getMenu());


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Log.e("get title", item.getTitle().toString());
                String popUpStatus = item.getTitle().toString();
                updateStatusApi(childId, desc, popUpStatus);
                return true;

            }
        });

        popup.show();

    }

    /**
     * Posts the new status. On success it calls the fragment's sendPush with the description and
     * status before hitVolleyApi; on a network error it only logs, with no toast and no reload.
     */
    public void updateStatusApi(final String id, final String description, final String updateStatus) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.UPDATE_SUBMODULE_STATUS_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("respoise", response);
                        if (response.contains("success")) {
                            fragment.sendPush(description,updateStatus);
                            fragment.hitVolleyApi(projectId);
                        } else {
                            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.e("Error", error.toString());
                    }
                }) {
            @Override
            public Priority getPriority() {
                // IMMEDIATE lets Volley take this request ahead of lower-priority requests waiting
                // in the same queue.
                return Priority.IMMEDIATE;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("description", description);
                params.put("id", id);
                params.put("update_status", updateStatus);

                return params;
            }
        };
        // Each call goes through the app's one request queue.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    /**
     * Shared by edit and delete: action_type tells the server which one. For UPDATE, description
     * carries the edited text rather than the old one.
     */
    public void deleteOrUpdateSubmoduleApi(final String id, final String description, final String actionType) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.DELETE_OR_UPDATE_SUBMODULE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("deleteOrUpdSubmoduleApi", response);
                        // Success is judged by the substring "success" anywhere in the body, not
                        // by a parsed status field.
                        if (response.contains("success")) {
                            Toast.makeText(context, "Successful", Toast.LENGTH_SHORT).show();
                            fragment.hitVolleyApi(projectId);
                        } else {
                            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.e("Error", error.toString());
                    }
                }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("description", description);
                params.put("id", id);
                params.put("action_type", actionType);

                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }


    /**
     * Opens a dialog prefilled with the current text. Submit with an empty field does nothing and
     * leaves the dialog open; otherwise it sends the edited text and closes.
     */
    public void updateDialog(final String id, final String description, final String actionType) {

        final Dialog dialog = new Dialog(context, R.style.hidetitle);
        dialog.setContentView(R.layout.update_dialog);
        final EditText etMesage = dialog.findViewById(R.id.etMessage);
        final Button button = dialog.findViewById(R.id.btn_submit);
        final ImageView cancelIcon = dialog.findViewById(R.id.iv_cancel);

        etMesage.setText(description);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strMessage = etMesage.getText().toString();
                if (!TextUtils.isEmpty(strMessage)) {
                    deleteOrUpdateSubmoduleApi(id, strMessage, actionType);
                    dialog.dismiss();
                }
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Deletes a module by the id taken from its group key. Unlike the submodule call, it sends no
     * action_type field.
     */
    public void deleteModuleApi(final String id, final String description) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.DELETE_MODULE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("deleteOrUpdateModuleApi", response);
                        if (response.contains("success")) {
                            Toast.makeText(context, "Successful", Toast.LENGTH_SHORT).show();
                            fragment.hitVolleyApi(projectId);
                        } else {
                            Toast.makeText(context, "Operation Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.e("Error", error.toString());
                    }
                }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("description", description);
                params.put("id", id);


                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }


    /**
     * Replaces both references instead of copying, so the caller's later changes to these
     * collections show up here once the adapter is notified.
     */
    public void updateAdapter(ArrayList<String> headerData, HashMap<String, ArrayList<ChildDataModel>> mapData) {
        this.headerData = headerData;
        this.mapData = mapData;
        notifyDataSetChanged();
    }
}
