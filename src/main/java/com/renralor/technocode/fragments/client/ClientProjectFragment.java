/*
 * Shows a chosen project's timeline as an expandable list of header stages and their child tasks,
 * with completed and incomplete percentages. A project can come from the saved session, from the
 * hosting activity's intent extras, or from a dialog listing
 * ClientDashboardActivity.clientProjectArrayList. Each of these sets projectId and projectName and
 * calls hitVolleyApi. The reply is split into a header list and a map from header description to
 * children, which callAdapter passes to the adapter. When the rounded completed percentage reaches
 * 100, the fragment fetches the client review, and a blank reply opens a review dialog whose
 * submit posts the text for the current project.
 */
package com.renralor.technocode.fragments.client;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.client.ClientDashboardActivity;
import com.renralor.technocode.adapter.client.ClientListExpandableAdapter;
import com.renralor.technocode.adapter.client.ClientProjectDialogAdapter;
import com.renralor.technocode.helper.AnimatedExpandableListView;
import com.renralor.technocode.models.ChildDataModel;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientProjectFragment extends Fragment
{

    private static final String TAG = "ClientProjectFragment";
    private AnimatedExpandableListView mExpandableListView;
    private ArrayList<String> headerData;
    EditText etProjectName;
    Context context;
    SessionManager sessionManager;
    /**
     * The map is keyed by header description text, so two headers with the same description end up
     * sharing one map entry, and the later one's children win.
     */
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    private ArrayList<ChildDataModel> childrenData;
    ClientListExpandableAdapter adapter;
    TextView tvCompletedPercent, tvInCompletedPercent;
    LinearLayout llMainLayout;
    String projectId;
    private String clientEmail;
    /**
     * Number of children with status "Approved" in the latest reply; reset to zero at the start of
     * every parse.
     */
    double count = 0;
    public double clientProjectCompletedPercent;
    double clientProjectIncompletedPercent = 0;
    private String stringUid;
    private String projectName;
    Button btnSubmit;
    EditText etDialogMsg;
    Dialog dialog;

    public static ClientProjectFragment newInstance()
    {
        ClientProjectFragment fragment = new ClientProjectFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_project_timeline, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        clientEmail = sessionManager.getFromSessionManager("EMAIL");
        llMainLayout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
        etProjectName = (EditText) view.findViewById(R.id.etProjectName);
        mExpandableListView = (AnimatedExpandableListView) view.findViewById(R.id.el_view);
        tvCompletedPercent = (TextView) view.findViewById(R.id.tvCompletedPercent);
        tvInCompletedPercent = (TextView) view.findViewById(R.id.tvInCompletedPercent);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Returning true consumes the click so the list's default expand or collapse does
                // not also run alongside the animated one.
                if (mExpandableListView.isGroupExpanded(groupPosition))
                {
                    mExpandableListView.collapseGroupWithAnimation(groupPosition);
                }
                else
                {
                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        etProjectName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clientDialog();
            }
        });

        // If a project is saved and the intent has extras, both requests are queued; the intent's
        // project ends up in projectId and the name field, but the list shows whichever reply is
        // parsed last.
        restoreDataFromSession();
        handleNotification();
        return view;
    }

    public void handleNotification()
    {
        // Any non-null extras bundle is taken to carry "project_id" and "project_name".
        Bundle mBundle = getActivity().getIntent().getExtras();
        if(mBundle!=null)
        {
            String pid = mBundle.getString("project_id");
            String pname = mBundle.getString("project_name");
            projectId = pid;
            projectName = pname;
            etProjectName.setText(pname);
            hitVolleyApi(pid);
        }
    }

    public void restoreDataFromSession()
    {
        String pName = sessionManager.getFromSessionManager("PROJECT_NAME");
        String pID = sessionManager.getFromSessionManager("PROJECT_ID");
        // An empty saved id means no project has been picked yet, so nothing is loaded.
        if (!pID.equals(""))
        {
            projectId = pID;
            projectName = pName;
            etProjectName.setText(pName);
            hitVolleyApi(pID);
        }
    }

    public void clientDialog()
    {
        final Dialog dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listView = (ListView) dialog.findViewById(R.id.lvEmployee);
        ClientProjectDialogAdapter projectDialogAdapter = new ClientProjectDialogAdapter(context, ClientDashboardActivity.clientProjectArrayList);
        listView.setAdapter(projectDialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clearing the adapter makes callAdapter build a new one with the new projectId,
                // instead of updating the old adapter that still holds the previous id.
                adapter = null;
                projectId = ClientDashboardActivity.clientProjectArrayList.get(position).pid;
                projectName = ClientDashboardActivity.clientProjectArrayList.get(position).pname;
                etProjectName.setText(projectName);
                // Saving the choice lets restoreDataFromSession reload this project the next time
                // the view is created.
                sessionManager.setToSessionManager("PROJECT_ID", projectId);
                sessionManager.setToSessionManager("PROJECT_NAME", projectName);
                if (Utils.isConnectedToInternet(context))
                {
                    hitVolleyApi(projectId);
                }
                else
                {
                    Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    public void hitVolleyApi(String pid)
    {
        StringRequest request = VolleyPostRequests.getTimelineExpandable(context, new VolleyBack()
        {
            @Override
            public void onSuccessResponse(String string)
            {
                // Only the success callback is supplied here, so the list is shown and parsed only
                // when a reply arrives.
                mExpandableListView.setVisibility(View.VISIBLE);
                parseJsonData(string);
            }
        }, pid);
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    public void parseJsonData(String json)
    {
        try
        {
            headerData = new ArrayList<>();
            childData = new HashMap<>();
            JSONObject jsonObject = new JSONObject(json);
            // The reply is expected as an object with "header" and "child" arrays, where a child's
            // "mid" equals its header's "id".
            JSONArray headerArray = jsonObject.getJSONArray("header");

            if (headerArray.length() > 0)
            {
                llMainLayout.setVisibility(View.VISIBLE);
                JSONArray childArray = jsonObject.getJSONArray("child");
                // Storing the length as a double makes count / child a floating-point division
                // rather than an integer one.
                double child = childArray.length();
                Log.e("child length", String.valueOf(child));
                count = 0;
                for (int j = 0; j < childArray.length(); j++)
                {
                    String newStatus = childArray.getJSONObject(j).getString("status");
                    Log.e("NewStatus", newStatus);
                    if (newStatus.equals("Approved"))
                    {
                        count = count + 1;
                    }
                    double d = (count / child);
                    // The percentages are recomputed on each pass and the last pass leaves the
                    // final value; for example, 3 approved of 8 gives 0.375, which rounds to 38
                    // completed and 62 incomplete.
                    clientProjectCompletedPercent = (double) Math.round(d * 100);
                    clientProjectIncompletedPercent = (double) Math.round((100 - clientProjectCompletedPercent));
                }
                // Because the values are doubles, the labels read like "38.0 %".
                tvCompletedPercent.setText(clientProjectCompletedPercent + " %");
                tvInCompletedPercent.setText(clientProjectIncompletedPercent + " %");

                System.out.println("clientProjectCompletedPercent ==> " +clientProjectCompletedPercent );
                // Rounding can reach 100 before every child is approved; for example, 199 of 200
                // gives 99.5, which rounds to 100 and also triggers the review check.
                if(clientProjectCompletedPercent == 100)
                {
                    hitGetClientReviewApi();
                }

                Log.e("count", String.valueOf(count));
                for (int i = 0; i < headerArray.length(); i++)
                {
                    String mhead = headerArray.getJSONObject(i).getString("description");
                    String mid = headerArray.getJSONObject(i).getString("id");
                    Log.e("header id ", mid);
                    headerData.add(mhead);
                    childrenData = null;
                    childrenData = new ArrayList<>();

                    // Every child is scanned once per header, and the label uses the child's
                    // position in the whole array, so one header's children may be numbered "2."
                    // and "5.".
                    for (int k = 0; k < childArray.length(); k++)
                    {

                        JSONObject obj1 = childArray.getJSONObject(k);
                        String mchildHead = obj1.getString("mid");
                        String idChild = obj1.getString("id");
                        String mstatusChild = obj1.getString("status");
                        String descriptionChild = obj1.getString("description");
                        if (mid.equals(mchildHead))
                        {
                            Log.e("equality" + (k + 1), mhead + " " + descriptionChild);
                            childrenData.add(new ChildDataModel(idChild, (k + 1) + ".", descriptionChild, mstatusChild));
                        }
                    }
                    childData.put(headerData.get(i), childrenData);
                }
                callAdapter();
            }
            else
            {
                llMainLayout.setVisibility(View.GONE);
            }
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the adapter on the first reply; later replies hand it the new headers and child map.
     */
    public void callAdapter()
    {
        if (adapter == null)
        {
            adapter = new ClientListExpandableAdapter(ClientProjectFragment.this, projectId, headerData, childData, context);
            mExpandableListView.setAdapter(adapter);
        }
        else
        {
            adapter.updateAdapter(headerData, childData);
        }
    }

    public void dialogReview()
    {
        // Kept in a field because hitInsertRemarksApi dismisses this same dialog once the reply
        // arrives.
        dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_client_review);
        etDialogMsg = (EditText) dialog.findViewById(R.id.etDialogMsg);
        btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (validation())
                {
                    hitInsertRemarksApi();
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    public boolean validation()
    {
        // TextUtils.isEmpty checks only length, so text made only of spaces passes validation.
        if (TextUtils.isEmpty(etDialogMsg.getText().toString()))
        {
            etDialogMsg.setError("This is a required field");
            etDialogMsg.requestFocus();
            return false;
        }
        return true;
    }

    public void hitInsertRemarksApi()
    {
        StringRequest request = VolleyPostRequests.insertClientReview(context, new VolleyBack()
        {
            @Override
            public void onSuccessResponse(String string)
            {
                String msg;
                // The submit counts as successful whenever the reply contains "success" anywhere
                // in it.
                if (string.contains("success"))
                {
                    msg = "Review Added successfully";
                }
                else
                {
                    msg = "Review not added";
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        },projectId,etDialogMsg.getText().toString());
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    public void hitGetClientReviewApi()
    {
        StringRequest request = VolleyPostRequests.getClientReview(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                if (response.trim().equals(""))
                {
                    Log.e("values ", "empty hai ");
                }
                // The review dialog opens only when the reply is empty or only whitespace.
                if (response.trim().isEmpty())
                {
                    dialogReview();
                }
            }
        },projectId);
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Sends a push to the admin, using the project-name field's text as the recipient; for
     * example, "Design" and "Approved" produce "Design has been Approved. \nPlease review it.".
     */
    public void sendPush(String clientAdminReview,String status)
    {
        String to = etProjectName.getText().toString();
        String msg = clientAdminReview+" has been "+status+". \nPlease review it.";
        Result.sendProjectPushNotificationToAdmin(context,to,msg,"CLIENT_MODULE_APPROVATION",projectId,projectName);
    }
}
