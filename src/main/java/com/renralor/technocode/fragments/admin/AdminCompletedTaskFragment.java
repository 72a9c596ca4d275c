/*
 * Shows the admin's completed tasks in a list and lets the admin send a task back as incomplete.
 * On view creation it reads the uid and email from the session, builds the adapter with this
 * fragment as its click listener, then posts the uid to the completed-task endpoint and fills
 * taskList from the JSON array reply. Pressing a row's incomplete button posts that task's id with
 * the uid to the incomplete endpoint. A reply containing "success" sends a push notice to the
 * admin and reloads the list. taskList is the list handed to the adapter, so it is cleared and
 * refilled in place rather than replaced.
 */
package com.renralor.technocode.fragments.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.AdminCompletedTaskAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.AdminTask;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminCompletedTaskFragment extends Fragment implements View.OnClickListener {
    SessionManager sessionManager;
    String uid, toEmail, fromEmail;
    RecyclerView recyclerView;
    Context context;
    AdminCompletedTaskAdapter adapter;
    View view;
    private ArrayList<AdminTask> taskList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_completed_task, container, false);
        // Order matters: initializeViews sets context and taskList, setAdapter needs both, and the
        // request's reply handler uses adapter.
        initializeViews();
        setAdapter();
        completedTaskGetWebservice();
        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_incomplete:
                // The row position is read from the button's tag under the btn_pos key; a missing
                // tag would throw when the null is unboxed to int.
                int pos = (int) view.getTag(R.string.btn_pos);
                // Index pos in taskList is the tapped row, and that task's id is what the server
                // receives as task_id.
                String tuid = taskList.get(pos).getId();
                incompleteTaskApi(tuid, uid);
                break;
        }
    }

    private void incompleteTaskApi(final String tuid, final String uid) {
        // A non-cancelable dialog blocks input until the reply or error callback dismisses it.
        final ProgressDialog prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.ADMIN_INCOMPLETE_TASK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                prog.dismiss();
                Log.e("response", response);
                // Success is a substring check, so any body that contains "success" anywhere
                // counts.
                if (response.contains("success")) {
                    sendPush();

                    // Reloads the list from the server so the rows match the new task state.
                    completedTaskGetWebservice();


                } else {
                    Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as form fields in the POST body.
                Map<String, String> params = new HashMap<>();

                params.put("task_id", tuid);
                params.put("uid", uid);
                return params;
            }


        };

        // Queued on the shared Volley queue; the listeners run later on the main thread.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }


    private void initializeViews() {
        // context is the host activity; the dialogs, toasts and requests built later all use it.
        context = getActivity();

        sessionManager = new SessionManager(context);
        uid = sessionManager.getUid();
        // fromEmail becomes the sender address in sendPush.
        fromEmail = sessionManager.getFromSessionManager("EMAIL");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        taskList = new ArrayList<>();
    }

    private void setAdapter() {
        // Passing this routes the rows' button clicks to onClick. The adapter is not attached
        // here; completedTaskGetWebservice attaches it once a non-empty reply arrives.
        adapter = new AdminCompletedTaskAdapter(context, taskList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void completedTaskGetWebservice() {
        final ProgressDialog prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.ADMIN_COMPLETED_TASK_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prog.dismiss();

                JSONArray jsonArray = null;
                try {
                    Log.e("response", response);
                    // If the body is not a JSON array this constructor throws before the clear, so
                    // the previous rows stay on screen.
                    jsonArray = new JSONArray(response);
                    // Cleared before parsing so a reload replaces rows instead of appending;
                    // updateAdapter pushes the empty state right away.
                    taskList.clear();
                    adapter.updateAdapter(taskList);

                    // For an empty array the list stays cleared and the adapter is not attached to
                    // the RecyclerView in this call.
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The per-item try means one bad entry is skipped while the rest still
                            // load.
                            try {
                                AdminTask task = parseObject(jsonArray.getJSONObject(i));

                                taskList.add(task);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        recyclerView.setAdapter(adapter);
                        adapter.updateAdapter(taskList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                return params;
            }


        };

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    /**
     * Maps one JSON object to an AdminTask by fixed keys. Fields are set in order and getString
     * throws on the first missing key, so the fields after it stay unset while the partly filled
     * task is still returned and added to the list.
     */
    public AdminTask parseObject(JSONObject jsonObject) {
        AdminTask adminTask = new AdminTask();

        try {

            adminTask.setId(jsonObject.getString("id"));
            adminTask.setAid(jsonObject.getString("aid"));
            adminTask.setProject_id(jsonObject.getString("project_id"));
            adminTask.setTname(jsonObject.getString("taskname"));
            adminTask.setDt_given(jsonObject.getString("date_assigned"));
            adminTask.setDays_taken(jsonObject.getString("days_taken"));
            adminTask.setDateCompleted(jsonObject.getString("date_completed"));
            adminTask.setProjectName(jsonObject.getString("pname"));
            adminTask.setPersonName(jsonObject.getString("name"));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adminTask;
    }

    /**
     * Sends a fixed title and message with this user's email as sender and ADMIN_TASK_INCOMPLETE
     * as the type tag.
     */
    public void sendPush() {
        Result.sendPushNotificationToAdmin(context, "Incomplete Task", "A task has been marked Incomplete", fromEmail, "ADMIN_TASK_INCOMPLETE");

    }
}
