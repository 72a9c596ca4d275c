/*
 * Shows the tasks the server returns for the session's user id and lets the user change a task's
 * status or hand the task to another employee. todaysTaskGetWebservice appends parsed tasks to
 * todaysTaskArrayList. The adapter, the context menu and the click handler all index into that
 * same list by position, so every accepted status or assignment change clears the list and fetches
 * it again. The employee list for the transfer dialog is fetched once in onCreateView into
 * employeeArrayList and copied into employeeArrayListNew each time the dialog opens. A status
 * change the server accepts also sends a push to the admin through Result.
 */
package com.renralor.technocode.fragments.employee;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.EmployeeTaskAdapter;
import com.renralor.technocode.adapter.EmplyeeDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.models.TodaysTask;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to EmployeeTaskAdapter as its third constructor argument; onClick then maps a clicked
 * view back to a row through the index stored in its tag.
 */
public class EmployeeAssignedTaskFragment extends Fragment implements View.OnClickListener {

    private EditText etInputSearch;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Dialog dialog;
    private ListView lvEmplyee;
    Context context;
    /**
     * Backing list shared with employeeTaskAdapter. It stays the same instance from initialize on,
     * so the rows change only by clearing or filling this list and then notifying the adapter.
     */
    private ArrayList<TodaysTask> todaysTaskArrayList;
    /**
     * employeeArrayList holds the employees from the last fetch and is replaced by a new list on
     * each parsed reply; employeeArrayListNew is the copy that the transfer dialog's adapter
     * shows.
     */
    private ArrayList<Employee> employeeArrayList, employeeArrayListNew;
    private EmployeeTaskAdapter employeeTaskAdapter;
    private EmplyeeDialogAdapter emplyeeDialogAdapter;
    private static final String TAG = "EmployeeAssignedTaskFragment";

    private SessionManager sessionManager;
    /**
     * Read from SessionManager in initialize: userId is sent as eid when fetching tasks, userType
     * goes with status updates, and fromEmail is the push sender and appears in the push text.
     */
    private String userId, userType, fromEmail;

    public static EmployeeAssignedTaskFragment newInstance() {
        EmployeeAssignedTaskFragment fragment = new EmployeeAssignedTaskFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task, container, false);

        // initialize must run before setAdapter, because setAdapter hands the list that initialize
        // creates to the adapter.
        initialize(rootView);
        setAdapter();

        // The transfer dialog copies from the list this request fills; it is empty until then.
        employeeGetWebservice();

        // Long-pressing a row opens a context menu, whose item titles onContextItemSelected turns
        // into statuses.
        registerForContextMenu(recyclerView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        todaysTaskArrayList.clear();
        employeeTaskAdapter.notifyDataSetChanged();
        todaysTaskGetWebservice();
    }

    private void initialize(View rootView) {

        context = getActivity();
        sessionManager = new SessionManager(getActivity());
        userId = sessionManager.getUid();
        userType = sessionManager.getUserType();
        fromEmail = sessionManager.getFromSessionManager("EMAIL");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerView);
        todaysTaskArrayList = new ArrayList<TodaysTask>();
        employeeArrayListNew = new ArrayList<>();
        employeeArrayList = new ArrayList<>();

        userId = sessionManager.getUid();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The row index comes from the adapter, not from the menu item, so this relies on the
        // adapter having recorded the long-pressed row.
        int position = employeeTaskAdapter.getPosition();
        TodaysTask todaysTask = todaysTaskArrayList.get(position);

        String status = item.getTitle().toString();
        // Only the titles Complete, Hold and InComplete trigger an update, and each is sent
        // unchanged as the status; any other title goes straight to the superclass call.
        switch (status) {
            case "Complete":
                updateTaskStatusApi(todaysTask.ptid, "Complete");
                break;
            case "Hold":
                updateTaskStatusApi(todaysTask.ptid, "Hold");
                break;
            case "InComplete":
                updateTaskStatusApi(todaysTask.ptid, "InComplete");
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Posts a status change for one task together with the session's user type. On a reply
     * containing lowercase success, it pushes a notice, clears and reloads the task list and shows
     * a toast; any other reply shows a failure toast. A network error only closes the progress
     * dialog.
     */
    public void updateTaskStatusApi(final String taskId, final String status) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        Utils.showProgressDialog(progressDialog, "Updating status...");

        StringRequest statusRequest = VolleyPostRequests.updateTaskStatus(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Utils.dismissDialog(progressDialog);
                // This is a case-sensitive substring check: a reply of {"status":"success"}
                // passes, while one that only contains Success with a capital S does not.
                if (result.contains("success")) {
                    sendPushWithStatus(status);
                    // Emptying and notifying before the fetch removes stale rows while the new
                    // list loads, and keeps the appended results from doubling up.
                    todaysTaskArrayList.clear();
                    employeeTaskAdapter.notifyDataSetChanged();
                    todaysTaskGetWebservice();
                    Toast.makeText(context, "Status updated successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Status updated failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismissDialog(progressDialog);
            }
        }, taskId, status, userType);

        // Goes through the shared queue under TAG, as the other requests in this class do untagged.
        VolleySingleton.getInstance(context).addRequestToQueue(statusRequest, TAG);
    }

    private void setAdapter() {
        // Only configures the RecyclerView; the adapter is attached later, inside the task
        // response.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        employeeTaskAdapter = new EmployeeTaskAdapter(getActivity(), todaysTaskArrayList, this);
    }

    /**
     * Fetches tasks for userId behind a non-cancelable progress dialog and appends each parsed
     * item to todaysTaskArrayList. Nothing here clears the list, so every caller clears it first.
     */
    private void todaysTaskGetWebservice() {
        final ProgressDialog prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest request = new StringRequest(Request.Method.POST, IUrls.GET_TODAYS_TASK,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        try {

                            JSONObject obj = new JSONObject(response);
                            // A reply that is not a JSON object with a result array lands in the
                            // outer catch; the list stays as it was, and on a first load the
                            // adapter stays unattached.
                            JSONArray dataArr = obj.getJSONArray("result");
                            System.out.println("Data : " + dataArr);

                            // A bad entry is logged and skipped, so with 5 entries of which 1 is
                            // not an object, the list gets 4 rows.
                            for (int i = 0; i < dataArr.length(); i++) {
                                try {
                                    todaysTaskArrayList.add(parseObject(dataArr.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Because the adapter is attached here on each reply, the RecyclerView
                            // has no adapter until the first reply parses.
                            recyclerView.setAdapter(employeeTaskAdapter);
                            employeeTaskAdapter.notifyDataSetChanged();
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
                        // Only timeouts show a message; other errors just close the dialog.
                        if (e instanceof TimeoutError) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("eid", userId);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Reads the keys in order and stops at the first missing one. For example, a record without
     * status keeps id, tname, project_id, eid and dt_given, but status and priority stay at their
     * defaults. It returns an object even on failure, never null.
     */
    public TodaysTask parseObject(JSONObject obj) {
        TodaysTask todaysTask = new TodaysTask();
        try {
            todaysTask.ptid = obj.getString("id");
            todaysTask.ptname = obj.getString("tname");
            todaysTask.project_id = obj.getString("project_id");
            todaysTask.eid = obj.getString("eid");
            todaysTask.dt = obj.getString("dt_given");
            todaysTask.status = obj.getString("status");
            todaysTask.priority = obj.getString("priority");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return todaysTask;
    }

    @Override
    public void onClick(View view) {

        // Every clicked view must carry an Integer row index under R.string.btn_pos; the cast
        // unboxes it, so a missing tag throws.
        int position = (int) view.getTag(R.string.btn_pos);

        switch (view.getId()) {
            case R.id.btTransfer:
                showPassByEmpUserListDialog(todaysTaskArrayList.get(position).ptid);
                break;

            case R.id.chbxTask:
                // The checkbox always sends Complete; it does not read whether the box is checked.
                updateTaskStatusApi(todaysTaskArrayList.get(position).ptid, "Complete");
                break;
        }
    }

    /**
     * Posts a task id to UPDATE_COMPELTE_TASK and reloads the list only when the trimmed reply is
     * exactly Success; any other reply or error leaves the list unchanged.
     */
    private void updateDateWebservice(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.UPDATE_COMPELTE_TASK,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.toString().trim().equals("Success")) {
                            todaysTaskArrayList.clear();
                            employeeTaskAdapter.notifyDataSetChanged();
                            todaysTaskGetWebservice();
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

    public void initializeSearch() {
        // Called once per dialog, on that dialog's new EditText, so listeners do not pile up
        // across dialogs. Each keystroke passes the full current text to the dialog adapter's
        // filter.
        etInputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When user changed the Text
                emplyeeDialogAdapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds a fresh dialog on every call and replaces the dialog, list view and search field held
     * in the fields.
     */
    public void showPassByEmpUserListDialog(final String taskId) {
        dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_employee);

        lvEmplyee = (ListView) dialog.findViewById(R.id.lvEmployee);
        etInputSearch = (EditText) dialog.findViewById(R.id.inputSearch);

        initializeSearch();

        // Clearing before copying keeps repeated openings from adding each employee again; with 3
        // employees fetched, the copy holds 3 rows every time.
        employeeArrayListNew.clear();
        for (int j = 0; j < employeeArrayList.size(); j++) {
            employeeArrayListNew.add(employeeArrayList.get(j));
        }
        emplyeeDialogAdapter = new EmplyeeDialogAdapter(getActivity(), employeeArrayListNew);
        lvEmplyee.setAdapter(emplyeeDialogAdapter);

        lvEmplyee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in employeeArrayListNew, the list the dialog adapter was built
                // with.
                String employee_id = employeeArrayListNew.get(i).stringId;

                updateAssingWebservice(taskId, employee_id);
                // The dialog closes as soon as the request is queued; the task list reloads only
                // when the server answers Success.
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Posts with no form fields and shows no progress dialog. A timeout shows a toast, and other
     * errors are dropped.
     */
    public void employeeGetWebservice() {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.GET_EMPLOYEE_LIST,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject obj = new JSONObject(response);
                            JSONArray dataArr = obj.getJSONArray("result");
                            // Replaced only once the result array has parsed; a reply without
                            // result keeps the previous list.
                            employeeArrayList = new ArrayList<>();
                            System.out.println("Result Search : " + dataArr.toString());
                            Log.e("Response", response.toString());
                            for (int i = 0; i < dataArr.length(); i++) {
                                try {
                                    employeeArrayList.add(parseObjectEmployee(dataArr.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        if (e instanceof TimeoutError) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Follows the same stop-at-the-first-missing-key rule as parseObject: without father_name,
     * only stringId and fname are set.
     */
    public Employee parseObjectEmployee(JSONObject obj) {
        Employee employee = new Employee();
        try {
            employee.stringId = obj.getString("id");
            employee.fname = obj.getString("fname");
            employee.mname = obj.getString("father_name");
            employee.lname = obj.getString("lname");
            employee.status = obj.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return employee;
    }


    /**
     * Reassigns a task by posting task_id and emp_id. Only an exact trimmed Success reloads the
     * list, and this method produces neither a push nor a message.
     */
    private void updateAssingWebservice(final String id, final String employee_id) {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.UPDATE_ASSING_TASK,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response.toString().trim().equals("Success")) {
                            todaysTaskArrayList.clear();
                            employeeTaskAdapter.notifyDataSetChanged();
                            todaysTaskGetWebservice();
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
                params.put("emp_id", employee_id);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Every push from this fragment goes to the admin under the EMPLOYEE_TASK_COMPLETION category,
     * with the session email as sender.
     */
    public void sendPush(String heading, String content) {

        Result.sendPushNotificationToAdmin(context, heading, content, fromEmail,
                "EMPLOYEE_TASK_COMPLETION");

    }

    /**
     * Maps a status to push text. InComplete and Passed reuse the Task Completed heading, while
     * Delete, Edit and any unmatched status send nothing.
     */
    public void sendPushWithStatus(String status) {

        switch (status) {

            case "Hold":
                sendPush("Task OnHold", "A task has been put to HOLD by " + fromEmail);
                break;
            case "InComplete":
                sendPush("Task Completed", "A task has been marked as INCOMPLETE by " + fromEmail);
                break;
            case "Complete":
                sendPush("Task Completed", "A task has been marked as COMPLETE by " + fromEmail);
                break;
            case "Passed":
                sendPush("Task Completed", "A task has been PASSED to you by " + fromEmail);
                break;
            case "Delete":
                break;
            case "Edit":
                break;
        }
    }
}
