/*
 * Lists the signed-in user's completed tasks and lets each one be sent back as incomplete.
 * initToolBar must run before setAdapter and the first fetch, because it sets the context, the
 * RecyclerView, the backing list and the user id that they read. The fetch posts the user id,
 * refills completedTaskArrayList from the JSON array reply, and attaches the adapter only when
 * that array has items. The adapter reports button clicks back to onClick with this activity as
 * the listener. A confirmed update clears the list and repeats the whole fetch.
 */
package com.renralor.technocode.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.renralor.technocode.adapter.CompletedTaskAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.CompletedTask;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCompletedWorkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Progress dialog shown while the task list loads; a new one is created on each fetch,
     * including refetches after an update.
     */
    ProgressDialog prog;
    private Context                     context;
    private RecyclerView                rvCompletedTask;
    private SessionManager              sessionManager;
    private LinearLayoutManager         linearLayoutManager;
    private CompletedTaskAdapter        completedTaskAdapter;
    /**
     * Backing list shared by the adapter and by onClick, which looks up tasks by row position.
     */
    private ArrayList<CompletedTask>    completedTaskArrayList;
    /**
     * User id read from the session in initToolBar and posted as eid by the fetch.
     */
    private String                      stringUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_completed_work);

        initToolBar();

        setAdapter();

        completedTaskGetWebservice();

    }

    //purpose- to set adapter to recyclerview
    private void setAdapter () {
        // Relies on context being set by initToolBar; if called earlier, the layout manager would
        // get a null context.
        linearLayoutManager = new LinearLayoutManager(context);
        rvCompletedTask.setLayoutManager(linearLayoutManager);
        rvCompletedTask.setHasFixedSize(true);
        // The adapter is created here but attached to the RecyclerView only once a non-empty reply
        // arrives.
        completedTaskAdapter = new CompletedTaskAdapter(context, completedTaskArrayList, this);
    }

    //purpose- to initialize toolbar
    public void initToolBar() {
        context = this;
        // The session is read once here, so stringUserId keeps the id seen at creation for every
        // later fetch.
        sessionManager = SessionManager.getInstance(getApplicationContext());
        //toolbar
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        //set Toolbar Title
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Completed Task");
        //back button
        ab.setDisplayHomeAsUpEnabled(true);

        rvCompletedTask = findViewById(R.id.rvCompletedTask);
        completedTaskArrayList = new ArrayList<>();
        stringUserId = sessionManager.getUid();
    }

    //purpose- to get completed task from the webservice
    private void completedTaskGetWebservice() {
        // Built on the activity rather than the context field, since a dialog needs an activity
        // window. It cannot be cancelled, so the screen stays blocked until a reply or an error
        // dismisses it.
        prog =new ProgressDialog(this);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.COMPLETED_TASK,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    prog.dismiss();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // The list is emptied and pushed to the adapter before it is refilled, so
                        // old rows do not remain when the reply is empty.
                        completedTaskArrayList.clear();
                        completedTaskAdapter.updateAdapter(completedTaskArrayList);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An element that is not a JSON object is skipped, and the loop
                                // goes on with the next one.
                                try {
                                    completedTaskArrayList.add(parseObject(jsonArray.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            rvCompletedTask.setAdapter(completedTaskAdapter);
                            completedTaskAdapter.updateAdapter(completedTaskArrayList);
                        } else {
                            // Shown only for an empty array; a reply that is not a JSON array at
                            // all is caught below without any message.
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
                    // Only timeouts show a toast; any other error just closes the dialog.
                    if (error instanceof TimeoutError) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("eid", stringUserId );
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    //purpose- to parse object
    public CompletedTask parseObject(JSONObject jsonObject) {
        // Keys are read in order, and the first missing one stops the rest. For example, without
        // dt_given the task keeps id, tname and eid, but dt_given and dt_complete stay at their
        // defaults, and the task is still returned.
        CompletedTask task = new CompletedTask();
        try {
            task.stringId = jsonObject.getString("id");
            task.tname = jsonObject.getString("tname");
            task.eid = jsonObject.getString("eid");
            task.eid = jsonObject.getString("eid");
            task.dt_given = jsonObject.getString("dt_given");
            task.dt_complete = jsonObject.getString("dt_complete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return task;
    }

    //purpose- to go back to previous activity
    @Override
    public void onBackPressed() {
        // finish is also called explicitly after the default back handling.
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
                // Returning true marks the up arrow as handled, so the superclass is not called.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //purpose- to handle click events
    @Override
    public void onClick(View v) {
        // The adapter must store each button's row position as an Integer tag under
        // R.string.btn_pos; without that tag, unboxing null here throws.
        int position = (int)v.getTag(R.string.btn_pos);
        switch (v.getId()) {
            case R.id.btInComplete:
                updateDateWebservice(completedTaskArrayList.get(position).stringId);
                break;
        }
    }

    //purpose- to update status in webservice
    private void updateDateWebservice(final String id) {
        // Posts the task id. Only a reply equal to Success after trimming clears the list and
        // refetches, which shows a new progress dialog. Any other reply, or a network error,
        // leaves the screen unchanged.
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
}
