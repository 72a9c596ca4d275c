/*
 * Shows the admin's pending task list loaded from the server and lets the admin edit, delete,
 * change the status of, or pass on a task. onCreateView sets up the views and starts a list load,
 * and onResume starts another each time the fragment returns. Every successful delete, status
 * change or transfer also reloads through getPendingAdminTaskListApi, which builds a new AdminTask
 * list and either creates the adapter or hands it that list. Row actions arrive two ways:
 * context-menu items matched by title at the adapter's reported position, and onClick from row
 * buttons whose position sits in a view tag. Status changes and transfers end in sendPush, which
 * reads the toEmail field set just before the call.
 */
package com.renralor.technocode.fragments.admin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.activity.EditTaskActivity;
import com.renralor.technocode.adapter.AdminPendingTaskAdapter;
import com.renralor.technocode.adapter.EmplyeeDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.AdminTask;
import com.renralor.technocode.models.Employee;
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

public class AdminAssignedTaskFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AdminAssnedTaskFragment";
    private RecyclerView recyclerView;
    private AdminPendingTaskAdapter adminPendingTaskAdapter;
    private SessionManager sessionManager;
    /**
     * employeeArrayList is the list shared from DashboardActivity. employeeArrayListNew is the
     * copy that the transfer dialog's adapter and its item-click handler both index into.
     */
    private ArrayList<Employee> employeeArrayList, employeeArrayListNew;
    /**
     * Null until the first list response arrives, then replaced by a new list on each load. Every
     * handler that takes a position or task id looks it up here.
     */
    private ArrayList<AdminTask> pendingTaskArrayList;
    private Dialog dialog;
    private ListView lvEmplyee;
    private EmplyeeDialogAdapter emplyeeDialogAdapter;
    private EditText etInputSearch;
    private String userId;
    Context context;
    /**
     * from is the logged-in user's email, used as the push sender and inside push text. toEmail is
     * overwritten before each sendPush, so it only holds the recipient of the latest push.
     */
    String from, toEmail;
    String userType;
    FloatingActionButton fab;

    public AdminAssignedTaskFragment() {
    }

    public static AdminAssignedTaskFragment newInstance() {
        AdminAssignedTaskFragment fragment = new AdminAssignedTaskFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_task, container, false);
        // initialize must run first because setAdapter and the list load both use recyclerView.
        initialize(view);
        setAdapter();
        // With onResume also loading, the first display queues two requests. The first response
        // creates the adapter and the second passes its list to updateAdapter.
        getPendingAdminTaskListApi();
        // This takes the list DashboardActivity holds at view creation. It must be non-null before
        // the transfer dialog opens, or the copy loop throws.
        employeeArrayList = DashboardActivity.employeeArrayList;
        // A long press on the list opens the context menu, whose items are handled by title in
        // onContextItemSelected.
        registerForContextMenu(recyclerView);
        return view;
    }

    /**
     * Reads the sender email, user type and user id from the session before any request needs
     * them, and wires the add button.
     */
    private void initialize(View view) {
        context = getActivity();
        sessionManager = new SessionManager(context);
        from = sessionManager.getFromSessionManager("EMAIL");
        userType = sessionManager.getUserType();
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
        // The add button opens the project list; a project's row there opens AddTaskActivity.
        fab = (FloatingActionButton) view.findViewById(R.id.fabAdd);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, AdminCompleteProjectListFragment.newInstance()).commitAllowingStateLoss();
            }
        });
        employeeArrayListNew = new ArrayList<>();
        userId = sessionManager.getUid();
    }

    /**
     * Only sets the layout manager and view caching. No adapter is attached here; the first
     * successful list response attaches one.
     */
    private void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Before the first response the adapter and list are null, so the lookup throws and the method
     * returns to super without acting. A stale position out of range ends the same way.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdminTask list;
        try {
            int position = adminPendingTaskAdapter.getPosition();
            list = pendingTaskArrayList.get(position);
        } catch (Exception e) {
            return super.onContextItemSelected(item);
        }
        // Matching is on the exact title text, and an unknown title does nothing. "Hold",
        // "Complete" and "InComplete" are sent as the status string and also choose the push
        // message.
        switch (item.getTitle().toString()) {
            case "Edit":
                Intent intent = new Intent(getContext(), EditTaskActivity.class);
                intent.putExtra("list", list);
                startActivity(intent);
                break;
            case "Delete":
                deleteApi(list.getId(), list.getTname(), userId);
                break;
            case "Hold":
                updateTaskStatusApi(list.getId(), "Hold");
                break;
            case "Complete":
                updateTaskStatusApi(list.getId(), "Complete");
                break;
            case "InComplete":
                updateTaskStatusApi(list.getId(), "InComplete");
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Posts the task id, its name and the logged-in user's id. On success the list reloads; on
     * failure a toast is shown. An error response only dismisses the dialog, and only a timeout is
     * logged.
     */
    private void deleteApi(final String id, final String taskName, final String uid) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        Utils.showProgressDialog(progressDialog, "Deleting...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.ADMIN_DELETE_TASK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.dismissDialog(progressDialog);
                // Success is a substring test on the raw response body, not a parsed JSON field.
                if (response.contains("success")) {
                    Toast.makeText(context, "Task deleted successfully", Toast.LENGTH_SHORT).show();
                    getPendingAdminTaskListApi();
                } else {
                    Toast.makeText(context, "Task deletion failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismissDialog(progressDialog);
                if (error instanceof TimeoutError) {
                    //Time out error
                    Log.e(TAG, "deleteApi " + error.getMessage());
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("task_name", taskName);
                params.put("uid", uid);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addRequestToQueue(stringRequest);
    }

    /**
     * Posts the user id and expects a JSON object whose "result" array holds one object per task.
     * Malformed JSON or a missing "result" is caught by the outer handler, so the adapter keeps
     * what it already showed.
     */
    private void getPendingAdminTaskListApi() {
        final ProgressDialog prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        // The dialog cannot be cancelled by the user, so it stays until the response or error
        // listener dismisses it.
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.ADMIN_GET_PENDING_TASK_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prog.dismiss();
                try {
                    pendingTaskArrayList = new ArrayList<>();
                    JSONObject jsonRootObject = new JSONObject(response.trim());
                    JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                    System.out.println("getPendingAdminTaskListApi : "+jsonArray);
                    // A JSONException from getJSONObject skips only that element. The rest of the
                    // array is still added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            AdminTask task = parseObject(jsonArray.getJSONObject(i));
                            pendingTaskArrayList.add(task);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is built once with this fragment passed in; later loads reuse it
                    // through updateAdapter.
                    if (adminPendingTaskAdapter == null) {
                        adminPendingTaskAdapter = new AdminPendingTaskAdapter(getActivity(), pendingTaskArrayList, AdminAssignedTaskFragment.this);
                        recyclerView.setAdapter(adminPendingTaskAdapter);
                    } else
                        adminPendingTaskAdapter.updateAdapter(pendingTaskArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", userId);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addRequestToQueue(stringRequest);
    }

    /**
     * Reads seven string fields in order, and a missing key stops at that field. For example,
     * without "status" the bean keeps id, aid, projectid, taskname and dateassigned but leaves
     * status and priority unset. The partly filled bean is still returned, so the caller adds it
     * to the list.
     */
    public AdminTask parseObject(JSONObject jsonObject) {
        AdminTask bean = new AdminTask();
        try {
            bean.setId(jsonObject.getString("id"));
            bean.setAid(jsonObject.getString("aid"));
            bean.setProject_id(jsonObject.getString("projectid"));
            bean.setTname(jsonObject.getString("taskname"));
            bean.setDt_given(jsonObject.getString("dateassigned"));
            bean.setStatus(jsonObject.getString("status"));
            bean.setPriority(jsonObject.getString("priority"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The row's position comes from the tag stored under R.string.btn_pos, and the button is told
     * apart by its view id. The position indexes pendingTaskArrayList, so it must match the list
     * the adapter is showing.
     */
    public void onClick(View v) {
        int pos = (int) v.getTag(R.string.btn_pos);
        String id = pendingTaskArrayList.get(pos).getId();
        String task_name = pendingTaskArrayList.get(pos).getTname();

        switch (v.getId()) {
            case R.id.btTransfer:
                // Only a user type of exactly "admin" may open the transfer dialog; for any other
                // type the button does nothing.
                if (userType.equals("admin")) {
                    showPassByAdminUserListDialog(id, task_name);
                }
                break;
            case R.id.chbxTask:
                updateTaskStatusApi(id, "Complete");
                break;
        }
    }

    /**
     * Sends the status together with the fragment's userType through
     * VolleyPostRequests.updateTaskStatus. On success it pushes the change to the assignee and
     * reloads the list.
     */
    public void updateTaskStatusApi(final String id, final String status) {
        // The push goes to the task's assignee: the user whose id is the task's aid.
        String assignee = null;
        // Compares every task with every employee. If nothing matches, the assignee stays null; if
        // several employees match, the last one wins. employeeArrayList must not be null here.
        for (AdminTask task : pendingTaskArrayList)
            for (Employee employee : employeeArrayList)
                if (task.getId().equals(id) && employee.stringId.equals(task.getAid())) assignee = employee.email;
        final String assigneeEmail = assignee;
        final ProgressDialog progressDialog = new ProgressDialog(context);
        Utils.showProgressDialog(progressDialog, "Updating status...");
        StringRequest stringRequest = VolleyPostRequests.updateTaskStatus(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Utils.dismissDialog(progressDialog);
                if (response.contains("success")) {
                    // toEmail is set only on success and right before sendPush, which reads it.
                    toEmail = assigneeEmail;
                    sendPush(status);
                    // The current list is emptied at once, and the reload then supplies a new one.
                    pendingTaskArrayList.clear();
                    getPendingAdminTaskListApi();
                    Toast.makeText(context, "Status updated successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Status updated failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismissDialog(progressDialog);
            }
        }, id, status,userType);
        // Status updates go through the shared VolleySingleton queue under TAG, the other calls
        // here untagged.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Each text change passes the whole current text to the dialog adapter's filter. etInputSearch
     * must already hold the dialog's field, so this runs after the dialog's views are looked up.
     */
    public void initializeSearch() {
        etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                emplyeeDialogAdapter.filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

    }

    /**
     * Builds a new dialog on each call. It copies employeeArrayList into employeeArrayListNew so
     * the adapter and the click handler share one list. The task id and name are captured for the
     * transfer request.
     */
    public void showPassByAdminUserListDialog(final String task_id, final String name) {
        dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_employee);
        lvEmplyee = (ListView) dialog.findViewById(R.id.lvEmployee);
        etInputSearch = (EditText) dialog.findViewById(R.id.inputSearch);
        // The watcher only fires on text changes, and the dialog adapter exists before the
        // user can type.
        initializeSearch();
        // The copy is cleared first so repeated openings do not pile up duplicate entries.
        employeeArrayListNew.clear();
        for (int i = 0; i < employeeArrayList.size(); i++) {
            employeeArrayListNew.add(employeeArrayList.get(i));
        }
        emplyeeDialogAdapter = new EmplyeeDialogAdapter(getActivity(), employeeArrayListNew);
        lvEmplyee.setAdapter(emplyeeDialogAdapter);
        lvEmplyee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String uid = employeeArrayListNew.get(position).stringId;
                // The chosen user's type goes with the transfer; the fragment keeps its own userType.
                String type = employeeArrayListNew.get(position).type;
                // The chosen employee's email becomes the push recipient, so the "Passed" push
                // goes to the new assignee.
                toEmail = employeeArrayListNew.get(position).email;
                updateAssingWebservice(task_id, uid, type, name);
                dialog.dismiss();

            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Posts the task id, the target user's id and type, and the task name. No progress dialog is
     * shown. A response without "success", or any error, gives the user no feedback.
     */
    private void updateAssingWebservice(final String task_id, final String uid, final String type, final String name) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.ADMIN_UPDATE_ASSING_TASK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.toString().trim().contains("success")) {
                sendPush("Passed");
                pendingTaskArrayList.clear();
                getPendingAdminTaskListApi();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                    //Time out error
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("task_id", task_id);
                params.put("uid", uid);
                params.put("type", type);
                params.put("task_name", name);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addRequestToQueue(stringRequest);
    }
    /**
     * Reloads each time the fragment returns to the foreground, for example after EditTaskActivity
     * closes, so edits made there appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPendingAdminTaskListApi();
    }

    /**
     * Maps a status to a push title and message. "Edit", "Delete" and any other unlisted status
     * send nothing. Every push uses from as sender, toEmail as recipient, the "TASK_ADDITION"
     * label and this fragment's userType.
     */
    public void sendPush(String status) {
        switch (status) {
            case "Edit":
                break;
            case "Delete":
                break;
            case "Hold":
                Result.sendSinglePush(context, "Task OnHold" + status, "A task has been put to HOLD by " + from, from, toEmail, "TASK_ADDITION", userType, "", "");
                break;
            case "Complete":
                Result.sendSinglePush(context, "Task Completed", "A task has been marked as COMPLETE by " + from, from, toEmail, "TASK_ADDITION", userType, "", "");
                break;
            case "InComplete":
                Result.sendSinglePush(context, "Task Incomplete", "A task has been marked as INCOMPLETE by " + from, from, toEmail, "TASK_ADDITION", userType, "", "");
                break;
            case "Passed":
                Result.sendSinglePush(context, "Task Passed ", "A task has been PASSED to you by " + from, from, toEmail, "TASK_ADDITION", userType, "", "");
                break;
        }

    }
}
