/*
 * Shows one project's timeline as an expandable list of modules, each with its child items, and
 * shows what share of the items are approved. A project is chosen in a searchable dialog, restored
 * from the session, or taken from the launching intent's extras. Each route sets projectId and
 * sends two requests. The timeline reply is parsed into headerData and childData, then shown
 * through an adapter that is built once per project and updated after that. The client-info reply
 * stores the client email in to, which sendPush needs later.
 */
package com.renralor.technocode.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.AddProjectActivity;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.adapter.ExpandableListAdapter;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.helper.AnimatedExpandableListView;
import com.renralor.technocode.models.ChildDataModel;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.WidgetUtils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectTimeLineFragment extends Fragment {
    private static final String TAG = "ProjectTimeLineFragment";
    Context context;
    SessionManager sessionManager;
    /**
     * from is the signed-in email read from the session, and to is the client email from the
     * latest client-info reply; userType is handed to the list adapter.
     */
    String from, to, userType;
    LinearLayout llMainLayout;
    EditText etProjectName, etInputSearch;
    AnimatedExpandableListView mExpandableListView;
    ProjectDialogAdapter dialogAdapter;
    FloatingActionButton fabAddProject;
    TextView tvCompletedPercent, tvInCompletedPercent;
    /**
     * projectArrayList is a fresh copy of DashboardActivity.projectList made each time the dialog
     * opens, and projectArrayListNew receives a second copy of the same entries.
     */
    ArrayList<Project> projectArrayList, projectArrayListNew;
    /**
     * projectId is the project currently shown; the adapter and sendPush both read it.
     */
    String dialogSelection,projectId;
    /**
     * Keyed by the same "description@id" strings stored in headerData, so a group's children are
     * found from its header text.
     */
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    ExpandableListAdapter adapter;
    /**
     * Number of approved children, reset to zero at the start of each parse.
     */
    double count = 0;

    public static ProjectTimeLineFragment newInstance() {
        ProjectTimeLineFragment fragment = new ProjectTimeLineFragment();
        return fragment;
    }

    private ArrayList<String> headerData;
    private ArrayList<ChildDataModel> childrenData;


    public ProjectTimeLineFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_timeline, container, false);


        // Must run first, because restoreDataFromSession and handleNotification both use the
        // sessionManager and context set here.
        getSessionData();

        llMainLayout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
        etProjectName = (EditText) view.findViewById(R.id.etProjectName);
        mExpandableListView = (AnimatedExpandableListView) view.findViewById(R.id.el_view);
        tvCompletedPercent = (TextView) view.findViewById(R.id.tvCompletedPercent);
        tvInCompletedPercent = (TextView) view.findViewById(R.id.tvInCompletedPercent);


        // Allocated here because showProjectDropdownDialog clears it before refilling it.
        projectArrayListNew = new ArrayList<>();


        // Expanding and collapsing are done here with animation; returning true stops the list's
        // own toggle, so a group is not toggled twice.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                if (mExpandableListView.isGroupExpanded(groupPosition)) {
                    mExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });


        etProjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProjectDropdownDialog();
            }
        });


        fabAddProject = (FloatingActionButton) view.findViewById(R.id.fabAdd);


        fabAddProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), AddProjectActivity.class));
            }
        });


        // Session restore runs first, so a project passed in the launching intent's extras then
        // replaces the shown name and projectId and sends its own requests.
        restoreDataFromSession();
        handleNotification();

        return view;
    }

    public void getSessionData() {
        context = getActivity();
        sessionManager = new SessionManager(context);
        from = sessionManager.getFromSessionManager("EMAIL");
        userType = sessionManager.getUserType();

    }

    public void restoreDataFromSession() {
        String project_id, project_name;
        project_name = sessionManager.getFromSessionManager("PROJECT_NAME");
        project_id = sessionManager.getFromSessionManager("PROJECT_ID");

        // An empty stored id means no project has been picked yet, and nothing is loaded.
        if (!project_id.equals("")) {
            projectId = project_id;
            etProjectName.setText(project_name);
            hitVolleyApi(project_id);
            hitGetClientInfoApi(project_id);
        }

    }


    public void showProjectDropdownDialog() {

        final Dialog dialog;

        // The item click handler looks up the picked project in this list by row position.
        projectArrayList = new ArrayList<>(DashboardActivity.projectList);

        dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);

        ListView lvEmployee = (ListView) dialog.findViewById(R.id.lvEmployee);
        etInputSearch = (EditText) dialog.findViewById(R.id.inputSearch);

        projectArrayListNew.clear();

        for (int i = 0; i < projectArrayList.size(); i++) {
            projectArrayListNew.add(projectArrayList.get(i));
        }

        dialogAdapter = new ProjectDialogAdapter(context, projectArrayList);
        lvEmployee.setAdapter(dialogAdapter);


        lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                projectId = projectArrayList.get(position).getPid();
                String project_name = projectArrayList.get(position).getPname();

                sessionManager.setToSessionManager("PROJECT_ID",projectId);
                sessionManager.setToSessionManager("PROJECT_NAME",project_name);

                Log.e("projectname",project_name);
                etProjectName.setText(project_name);

                // Cleared so callAdapter builds a new adapter with the new projectId, instead of
                // updating one that still holds the previous project's id.
                adapter = null;

                hitVolleyApi(projectId);
                hitGetClientInfoApi(projectId);

                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

        // Added after the dialog is shown; each text change passes the whole current search text
        // to the adapter's filter.
        etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialogAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    public void hitVolleyApi(String projectId) {
        StringRequest stringRequest = VolleyPostRequests.getTimelineExpandable(context, new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String response) {
                        Log.e("ExpandableResult: ", response);
                        parseJsonData(response);

                    }
                },
                projectId
        );
        VolleySingleton.getInstance(context)
                .addRequestToQueue(stringRequest, TAG);
    }


    /**
     * Expects an object with a "header" array of modules (id, description) and a "child" array of
     * items (id, mid, status, description); a child belongs to the header whose id equals its mid.
     */
    public void parseJsonData(String response) {
        try {

            headerData = new ArrayList<>();
            childData = new HashMap<>();

            JSONObject jsonObject = new JSONObject(response);
            JSONArray headerArray = jsonObject.getJSONArray("header");


            // With no headers, the timeline layout is hidden and the existing adapter is left as
            // it was.
            if (headerArray.length() > 0) {

                llMainLayout.setVisibility(View.VISIBLE);

                JSONArray childArray = jsonObject.getJSONArray("child");

                double child_length = Double.valueOf(childArray.length());
                Log.e("child_length", String.valueOf(child_length));


                count = 0;
                for (int k = 0; k < childArray.length(); k++) {
                    String status = childArray.getJSONObject(k).getString("status");
                    if (status.equals("Approved")) {
                        count += 1;
                    }
                }

                // Example: 3 approved of 8 children gives 37.5, rounded to 38, with 62 remaining,
                // shown as "38.0 %" and "62.0 %". With headers but no children, 0/0 is NaN, which
                // Math.round turns into 0, so the display is 0 % and 100 %.
                double percentage = (double) Math.round((count / child_length) * 100);
                double percentageRemaining = (double) Math.round(100 - percentage);


                tvCompletedPercent.setText(percentage + " %");
                tvInCompletedPercent.setText(percentageRemaining + " %");

                System.out.println("percentage: " + percentage);


                Log.e("count", String.valueOf(count));


                for (int i = 0; i < headerArray.length(); i++) {
                    String parent = headerArray.getJSONObject(i).getString("description");
                    String id = headerArray.getJSONObject(i).getString("id");
                    Log.e("header id ", id);

                    // The header text carries its id after an "@", and the same string is used as
                    // the childData key.
                    headerData.add(parent + "@" + id);


                    childrenData = null;
                    childrenData = new ArrayList<>();

                    // Every child is checked against every header, so the work grows with headers
                    // times children.
                    for (int j = 0; j < childArray.length(); j++) {

                        JSONObject childObject = childArray.getJSONObject(j);
                        String mid = childObject.getString("mid");
                        String cid = childObject.getString("id");
                        String status = childObject.getString("status");
                        String child = childObject.getString("description");


                        if (id.equals(mid)) {
                            // The number comes from the child's index in the whole child array,
                            // not its place in the group; children at indexes 0 and 4 of one
                            // header are labelled "1." and "5.".
                            int k = j + 1;
                            Log.e("equality" + k, parent + " " + child);

                            childrenData.add(new ChildDataModel(cid, k + ".", child, status));

                        }
                    }

                    childData.put(headerData.get(i), childrenData);

                }


                callAdapter();

            } else {
                llMainLayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The first call binds the adapter to this fragment, projectId and userType; later calls only
     * swap in the new header and child data.
     */
    public void callAdapter() {
        if (adapter == null) {
            adapter = new ExpandableListAdapter(context, headerData, childData,this,projectId,userType);
            mExpandableListView.setAdapter(adapter);
        } else {
            adapter.updateAdapter(headerData, childData);
        }
    }


    public void hitGetClientInfoApi(String projectId) {
        StringRequest stringRequest = VolleyPostRequests.getClientInfoApi(context, new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String response) {
                        try {
                            // The reply is read as an array, and only its first element's email is
                            // used; an empty array throws into the catch, so to keeps its previous
                            // value.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            to = jsonObject.get("email").toString();

                            WidgetUtils.showLog(TAG, "toEmail", to);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                projectId
        );
        VolleySingleton.getInstance(context)
                .addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Example: item "Login" with action "approved" sends "Login has been approved. \nPlease review
     * it." from the session email to the last stored client email, titled with the project name
     * shown in the text field.
     */
    public void sendPush(String item, String action) {
        String projectName = etProjectName.getText().toString();
        String message = item + " has been " + action + ". \nPlease review it.";

        Result.sendSinglePush(context, projectName, message, from, to, "CLIENT_MODULE_COMPLETION", "client", projectId, projectName);
    }

    /**
     * Like a dialog selection, this sets projectId and asks for the client email that sendPush uses.
     */
    public void handleNotification(){
        Bundle b = getActivity().getIntent().getExtras();
        // Any extras bundle triggers this, and the project is read from the "project_id" and
        // "project_name" keys.
        if (b != null) {

            String projectID = b.getString("project_id");
            String project_name = b.getString("project_name");

            projectId = projectID;
            etProjectName.setText(project_name);
            hitVolleyApi(projectID);
            hitGetClientInfoApi(projectID);

        }
    }
}
