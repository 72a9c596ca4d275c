/*
 * Lists completed tasks fetched from the server, with buttons to mark each one done or incomplete.
 * completedTaskGetWebservice fetches a top-level JSON array and parses each entry with its dates
 * reformatted. It then hands the list to CompletedTaskAdminAdapter, which gets this fragment as
 * its third constructor argument. onClick records the row's email in toEmail and sends the chosen
 * action. When the server answers Success, the matching push goes to that email and the list is
 * fetched again. Loading happens once in onCreateView, so afterwards the list refreshes only after
 * an action.
 */
package com.renralor.technocode.fragments.employee;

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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.CompletedTaskAdminAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.models.CompletedTask;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeCompletedTaskFragment extends Fragment implements View.OnClickListener {
    Context context;
    RecyclerView recyclerView;
    private ArrayList<CompletedTask> completedTaskArrayList;
    CompletedTaskAdminAdapter adapter;
    View view;
    /**
     * Recipient of the next done or incomplete push. It is set on each click and read only when
     * the reply arrives, so overlapping clicks send to the row clicked last.
     */
    String toEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_completed_task, container, false);

        // initializeViews creates the list that setAdapter passes to the adapter, so it must run
        // first.
        initializeViews();
        setAdapter();

        completedTaskGetWebservice();

        return view;
    }

    private void initializeViews() {
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        completedTaskArrayList = new ArrayList<>();
    }

    /**
     * The adapter is built here but attached to the RecyclerView only when a reply has at least
     * one entry.
     */
    private void setAdapter() {
        adapter = new CompletedTaskAdminAdapter(context, completedTaskArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View view) {
        // Each button must carry its row index under R.string.btn_pos; a missing tag throws on
        // unboxing.
        int position = (int) view.getTag(R.string.btn_pos);
        CompletedTask completedTask = completedTaskArrayList.get(position);
        toEmail = completedTask.email;
        switch (view.getId()) {
            case R.id.btnDone:
                actionTaskDoneApi(completedTask.stringId);
                break;
            case R.id.btnInComplete:
                actionIncompleteApi(completedTask.stringId);
                break;
        }
    }


    /**
     * Posts with no form fields behind a non-cancelable progress dialog and rebuilds
     * completedTaskArrayList from the reply.
     */
    private void completedTaskGetWebservice() {
        final ProgressDialog prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.BASE_URL + "get_employee_completed_task.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("response: ", response);
                        prog.dismiss();
                        try {
                            // Unlike the assigned-task reply, this one is a bare JSON array;
                            // anything else goes to the catch and leaves the list untouched.
                            JSONArray dataArray = new JSONArray(response);
                            // Emptying and updating first means a reply of [] clears the rows
                            // shown before, while the attachment below is skipped.
                            completedTaskArrayList.clear();
                            adapter.updateAdapter(completedTaskArrayList);
                            if (dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    try {
                                        // A bad entry is logged and skipped rather than aborting
                                        // the whole list.
                                        completedTaskArrayList.add(parseObject(dataArray.getJSONObject(i)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                recyclerView.setAdapter(adapter);
                                adapter.updateAdapter(completedTaskArrayList);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // The dialog is not cancelable, so it has to be closed on every error
                        prog.dismiss();
                        if (e instanceof TimeoutError) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Both dates are read before either is converted, so a record missing dt_complete keeps id,
     * tname, eid and days_taken but gets neither date, nor pname, fname, lname or email.
     */
    public CompletedTask parseObject(JSONObject obj) {
        CompletedTask completedTask = new CompletedTask();
        try {
            completedTask.stringId = obj.getString("id");
            completedTask.tname = obj.getString("tname");
            completedTask.eid = obj.getString("eid");
            completedTask.eid = obj.getString("eid");
            completedTask.days_taken = obj.getString("days_taken");
            String given = obj.getString("dt_given");
            String completed = obj.getString("dt_complete");

            // Converts from DateUtils.sqlBasicFormat to DateUtils.normalFormat, so the stored
            // dates are display strings, not raw server values.
            String given_format = DateUtils.formateDate(given, DateUtils.sqlBasicFormat,
                    DateUtils.normalFormat);
            String complete_format = DateUtils.formateDate(completed, DateUtils.sqlBasicFormat,
                    DateUtils.normalFormat);

            completedTask.dt_given = given_format;

            completedTask.dt_complete = complete_format;
            completedTask.pname = obj.getString("pname");
            completedTask.fname = obj.getString("fname");
            completedTask.lname = obj.getString("lname");
            completedTask.email = obj.getString("email");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return completedTask;
    }

    /**
     * Posts the task id to UPDATE_INCOMPLETE_TASK. On an exact trimmed Success it pushes to
     * toEmail and then reloads; other replies and errors change nothing.
     */
    private void actionIncompleteApi(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.UPDATE_INCOMPLETE_TASK,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.toString().trim().equals("Success")) {
                            sendIncompletePush();
                            completedTaskArrayList.clear();
                            completedTaskGetWebservice();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (e instanceof TimeoutError) {
                        }
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("task_id", id);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Follows the same flow as actionIncompleteApi against UPDATE_INCOMPLTED_TASK_ADMIN, but sends
     * the done push instead.
     */
    private void actionTaskDoneApi(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.UPDATE_INCOMPLTED_TASK_ADMIN,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.toString().trim().equals("Success")) {
                            sendDonePush();
                            completedTaskArrayList.clear();
                            completedTaskGetWebservice();


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (e instanceof TimeoutError) {
                        }
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("task_id", id);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Both pushes use the EMPLOYEE_TASK_DONE category and differ only in heading and text.
     */
    public void sendDonePush() {

        Result.sendSinglePush(context, "Done Task", "A task has been marked Done", "", toEmail,
                "EMPLOYEE_TASK_DONE", "", "", "");
    }

    public void sendIncompletePush() {

        Result.sendSinglePush(context, "Incomplete Task", "A task has been marked Incomplete", "", toEmail,
                "EMPLOYEE_TASK_DONE", "", "", "");
    }
}
