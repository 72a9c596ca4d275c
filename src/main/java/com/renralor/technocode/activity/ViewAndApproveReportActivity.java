/*
 * Shows task reports fetched from the server and lets the user accept or reject each one. onResume
 * calls prepareData, which shows a progress dialog, posts to the list endpoint and builds a
 * TimeSheetModel from each JSON object. setAdapter then dismisses the dialog and binds an adapter
 * that gets this activity as its click listener. Accept and Reject buttons carry their row
 * position in a view tag; onClick maps it to a record id and posts status "1" or "2". A "success"
 * reply reloads the list. The floating button opens AddTaskReportActivity, and returning from it
 * triggers the reload in onResume.
 */
package com.renralor.technocode.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.ViewApproveTaskAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.TimeSheetModel;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ViewAndApproveReportActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rebuilt on every load; the positions stored in button tags index into this list.
     */
    public ArrayList<TimeSheetModel> timeSheetModels;
    RecyclerView recyclerView;
    Context context;
    /**
     * Dialog created by showProgress and dismissed by dismisProgress after a load succeeds or
     * fails.
     */
    ProgressDialog prog;
    SessionManager sessionManager;
    FloatingActionButton fabAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_and_approve_report);

        initToolBar();
        initViews();
    }

    public void initToolBar() {
        // The activity itself is used as context, which the progress dialogs and Volley calls rely
        // on.
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("View Task Report");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initViews() {
        sessionManager = new SessionManager(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        fabAdd = (FloatingActionButton) findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddTaskReportActivity.class));
            }
        });
    }

    private void onClickListeners(View itemView) {
        EditText file = (EditText) itemView.findViewById(R.id.file);
        TextView date = (TextView) itemView.findViewById(R.id.date);
        TextView startTime = (TextView) itemView.findViewById(R.id.start_time);
        TextView endTime = (TextView) itemView.findViewById(R.id.end_time);
        TextView timetaken = (TextView) itemView.findViewById(R.id.time);
        ImageView check = (ImageView) itemView.findViewById(R.id.ivSave);
        ImageView edit = (ImageView) itemView.findViewById(R.id.ivEdit);

        file.setEnabled(true);
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Loads all reports: it shows progress, sends a POST with no parameters and replaces
     * timeSheetModels with the parsed rows.
     */
    public void prepareData() {
        showProgress();
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.client_task_view_all, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(String response) {

                try {
                    // A fresh list on each load keeps a reload from appending to the previous
                    // rows.
                    timeSheetModels = new ArrayList<>();

                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // get throws JSONException for a missing key; the catch below then only
                        // dismisses progress, so the adapter keeps showing the previous list.
                        String id = jsonArray.getJSONObject(i).get("id").toString();
                        String fname = jsonArray.getJSONObject(i).get("fname").toString();
                        String lname = jsonArray.getJSONObject(i).get("lname").toString();
                        String pname = jsonArray.getJSONObject(i).get("pname").toString();
                        String file_name = jsonArray.getJSONObject(i).get("file_name").toString();
                        String description = jsonArray.getJSONObject(i).get("description").toString();
                        String start_time = jsonArray.getJSONObject(i).get("start_time").toString();
                        String end_time = jsonArray.getJSONObject(i).get("end_time").toString();
                        String total_time = jsonArray.getJSONObject(i).get("total_time").toString();
                        String task_date = jsonArray.getJSONObject(i).get("task_date").toString();
                        String dt = jsonArray.getJSONObject(i).get("dt").toString();
                        String price = jsonArray.getJSONObject(i).get("price").toString();
                        String complete_status = jsonArray.getJSONObject(i).get("complete_status").toString();

                        TimeSheetModel model = new TimeSheetModel(id, fname, lname, pname, file_name,
                                description, start_time, end_time, total_time, task_date, dt, price, complete_status);

                        timeSheetModels.add(model);
                    }
                    // setAdapter also dismisses the progress dialog on this success path.
                    setAdapter();

                } catch (Exception e) {
                    dismisProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                }
                // Any network error, including a timeout, only closes the progress dialog.
                dismisProgress();
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();

                return params;

            }

        };

        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * A new adapter is bound on each load, with this activity passed in to receive button clicks.
     */
    private void setAdapter() {
        dismisProgress();
        ViewApproveTaskAdapter viewApproveTaskAdapter = new ViewApproveTaskAdapter(context, timeSheetModels, this);
        recyclerView.setAdapter(viewApproveTaskAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAccept:
                // The tag under R.string.btn_pos is the row position, used to find the record id
                // in timeSheetModels.
                int accept = (int) v.getTag(R.string.btn_pos);
                // Status "1" accepts the report; the reject branch below sends "2".
                AcceptRejectReport(timeSheetModels.get(accept).getId(), "1");
                break;
            case R.id.btnReject:
                int reject = (int) v.getTag(R.string.btn_pos);
                AcceptRejectReport(timeSheetModels.get(reject).getId(), "2");
                break;
        }
    }

    /**
     * Posts record_id and approval_status to the approval endpoint and shows the server reply as a
     * toast.
     */
    private void AcceptRejectReport(final String record_id, final String approval_status) {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.add_client_task_approve, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(String s) {
                try {
                    // Only a reply equal to "success" after trimming reloads the list; the reply
                    // text is shown in either case.
                    if (s.trim().equals("success")) {
                        prepareData();
                        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                }
                // Any network failure shows the same "Operation failed" message.
                Toast.makeText(context, "Operation failed", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("record_id", record_id);
                params.put("approval_status", approval_status);
                return params;
            }
        };

        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar up arrow behaves the same as the back key; the result of the superclass
            // call is still returned.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        // A new dialog is created on each call, and prog keeps only the latest one.
        prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        prog.setIndeterminate(false);
        prog.show();
    }

    public void dismisProgress() {
        prog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prepareData();
    }
}
