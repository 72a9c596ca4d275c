/*
 * Admin view of completed tasks, which reads three more fields per task (pname, fname, lname) and
 * offers two buttons per row. initialize must run before setAdapter, because it sets the context,
 * the RecyclerView and the backing list that setAdapter and the fetch use. The fetch posts with no
 * form fields, refills completedTaskArrayList from the JSON array reply, and attaches the adapter
 * only when the array has items. onClick sends the tapped task's id to one of two update services,
 * chosen by button id. Each confirmed update clears the list and repeats the fetch.
 */
package com.renralor.technocode.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import com.renralor.technocode.models.CompletedTask;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCompletedWorkAdminActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Progress dialog recreated on every fetch, including the refetches after an update.
     */
    ProgressDialog prog;
    private Context                     context;
    private RecyclerView                rvCompletedTask;
    private LinearLayoutManager         linearLayoutManager;
    private CompletedTaskAdminAdapter completedTaskAdminAdapter;
    /**
     * Backing list shared by the adapter and by onClick, which indexes it by row position.
     */
    private ArrayList<CompletedTask>    completedTaskArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_completed_work_admin);

        initialize();

        setAdapter();

        completedTaskGetWebservice();
    }

    //purpose- to set adapter to Recycler View
    private void setAdapter () {
        // Uses the context set in initialize; if called before it, the layout manager would get a
        // null context.
        linearLayoutManager = new LinearLayoutManager(context);
        rvCompletedTask.setLayoutManager(linearLayoutManager);
        rvCompletedTask.setHasFixedSize(true);
        // Created here but attached to the RecyclerView only after a non-empty reply.
        completedTaskAdminAdapter = new CompletedTaskAdminAdapter(context, completedTaskArrayList, this);
    }

    //purpose- to initialize global variables
    private void initialize() {
        // The application context serves the layout manager, the toasts and the request queue; the
        // progress dialog uses the activity instead.
        context = getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Completed Task");
        rvCompletedTask = findViewById(R.id.rvCompletedTask);
        completedTaskArrayList = new ArrayList<>();
    }

    //purpose- to get completed task from the webservice
    private void completedTaskGetWebservice() {
            // Built on the activity, since a dialog needs an activity window. It is not
            // cancellable, so it stays until a reply or an error dismisses it.
            prog =new ProgressDialog(this);
            prog.setMessage("Please Wait..");
            prog.setCancelable(false);
            prog.setIndeterminate(false);
            prog.show();
            // The empty anonymous body adds no getParams, so this POST carries no form fields,
            // unlike the employee screen, which sends eid.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.BASE_URL + "get_employee_completed_task.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Emptied and pushed to the adapter before refilling, so an empty
                            // reply leaves no stale rows.
                            completedTaskArrayList.clear();
                            completedTaskAdminAdapter.updateAdapter(completedTaskArrayList);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A non-object element is skipped, and the remaining elements
                                    // are still added.
                                    try {
                                        completedTaskArrayList.add(parseObject(jsonArray.getJSONObject(i)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                rvCompletedTask.setAdapter(completedTaskAdminAdapter);
                                completedTaskAdminAdapter.updateAdapter(completedTaskArrayList);
                            } else {
                                // Shown only for an empty array; a reply that is not a JSON array
                                // is caught below without a message.
                                Toast.makeText(context,"No data present", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prog.dismiss();
                        // Only timeouts show a toast; other errors just close the dialog.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {};
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    //purpose- to parse object
    public CompletedTask parseObject(JSONObject jsonObject) {
        // Fields are filled in order, and the first missing key ends parsing. For example, a row
        // lacking pname keeps id, tname, eid and both dates but has no pname, fname or lname, and
        // it is still returned.
        CompletedTask task = new CompletedTask();
        try {
            task.stringId = jsonObject.getString("id");
            task.tname = jsonObject.getString("tname");
            task.eid = jsonObject.getString("eid");
            task.eid = jsonObject.getString("eid");
            task.dt_given = jsonObject.getString("dt_given");
            task.dt_complete = jsonObject.getString("dt_complete");
            task.pname = jsonObject.getString("pname");
            task.fname = jsonObject.getString("fname");
            task.lname = jsonObject.getString("lname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return task;
    }

    //purpose- to go back to previous activity
    @Override
    public void onBackPressed() {
        // finish is called explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    //purpose- to handle click item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //back button
            case android.R.id.home:
                onBackPressed();
                // Returning true consumes the up arrow, so the superclass is not called.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //purpose- to handle click events
    @Override
    public void onClick(View v) {
        // The position comes from an Integer tag that the adapter sets under R.string.btn_pos;
        // both buttons read the same tag.
        int position = (int)v.getTag(R.string.btn_pos);
        switch (v.getId()) {
            // btnDone routes to updateIncompletedTaskWebservice and btnInComplete routes to
            // updateDateWebservice; clicks from any other view id are ignored.
            case R.id.btnDone:
                updateIncompletedTaskWebservice(completedTaskArrayList.get(position).stringId);
                break;
            case R.id.btnInComplete:
                updateDateWebservice(completedTaskArrayList.get(position).stringId);
                break;
        }
    }

    //purpose- to update status in webservice
    private void updateDateWebservice(final String id) {
        // Posts task_id to UPDATE_INCOMPLETE_TASK. Only a reply equal to Success after trimming
        // triggers the clear and refetch.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.UPDATE_INCOMPLETE_TASK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.toString().trim().equals("Success")) {
                        completedTaskArrayList.clear();
                        completedTaskGetWebservice();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // errors are ignored
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("task_id", id );
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    //purpose- to update status in webservice
    private void updateIncompletedTaskWebservice(final String id) {
        // Same request shape as updateDateWebservice, but sent to UPDATE_INCOMPLTED_TASK_ADMIN.
        // Any reply other than Success, or a network error, leaves the list as shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.UPDATE_INCOMPLTED_TASK_ADMIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.toString().trim().equals("Success")) {
                            completedTaskArrayList.clear();
                            // The refetch shows a new progress dialog and rebuilds the list from
                            // the server's reply.
                            completedTaskGetWebservice();;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // errors are ignored
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("task_id", id );
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

}
