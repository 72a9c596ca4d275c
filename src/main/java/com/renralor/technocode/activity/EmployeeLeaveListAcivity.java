/*
 * Requests leave applications with the session user id and shows them as a plain list, with no
 * swipe handling, plus an add action. onCreate sets up the toolbar, then initViews reads the user
 * id from SessionManager, and only after that is the list request queued with that id. The
 * response either shows the no-record layout or rebuilds leaveLists and binds a fresh
 * EmployeeLeaveAdapter to it. The menu's add item opens AddLeaveActivity.
 */
package com.renralor.technocode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.guest.EmployeeLeaveAdapter;
import com.renralor.technocode.models.LeaveList;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EmployeeLeaveListAcivity extends AppCompatActivity{
    /**
     * Uses EmployeeLeaveApplicationActivity's simple name, so requests from this screen are queued
     * under the same tag as requests from that one.
     */
    String TAG = EmployeeLeaveApplicationActivity.class.getSimpleName();
    Context context = this;
    SessionManager sessionManager;
    String userId;
    RelativeLayout tvNoRecord;
    RecyclerView mExpandableListView;
    EmployeeLeaveAdapter employeeLeaveAdapter;
    LinearLayout llroot;
    String employeeId;
    ArrayList<LeaveList> leaveLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_leave_list_acivity);
        initToolBar();
        initViews();
        // Must follow initViews: the request sends employeeId, which stays null until initViews
        // sets it.
        getLeaveApplicationFromServer();
    }

    public void initToolBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Leave Application");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initViews() {
        sessionManager = new SessionManager(context);
        userId = sessionManager.getUid();
        tvNoRecord = (RelativeLayout) findViewById(R.id.rlNoDataLayout);
        mExpandableListView = (RecyclerView) findViewById(R.id.elView);
        llroot = (LinearLayout) findViewById(R.id.llroot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mExpandableListView.setLayoutManager(layoutManager);
        mExpandableListView.setItemAnimator(new DefaultItemAnimator());
        mExpandableListView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // Holds the same value as userId; employeeId is the one sent with the list request.
        employeeId = sessionManager.getUid();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.leave_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case breaks out of the switch, so the item still reaches super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Opens AddLeaveActivity from leave_menu; the fetch runs only in onCreate, so this
            // list does not reload here when that screen returns.
            case R.id.menu_add:
                Intent intent = new Intent(EmployeeLeaveListAcivity.this,AddLeaveActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getLeaveApplicationFromServer() {
        StringRequest stringRequest = VolleyPostRequests.getLeaveList(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Log.e("clientRequestChange", response);
                try {
                    // A response that is not an array is only logged, and the layouts keep their
                    // previous visibility.
                    JSONArray jsonArray = new JSONArray(response);
                    boolean flag = jsonArray.length() > 0;
                    if (flag) {
                        showDataLayout();
                        parseJsonArray(jsonArray);
                    } else {
                        showNoRecordLayout();
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        }, employeeId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    private void parseJsonArray(JSONArray jsonArray) {
        // Cleared so that a later response replaces the earlier rows.
        if (leaveLists.size() > 0) {
            leaveLists.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // A missing key skips only that one entry; the remaining entries still load.
            try {
                LeaveList data = null;
                String id = jsonArray.getJSONObject(i).getString("id");
                String emp_id = jsonArray.getJSONObject(i).getString("emp_id");
                String reason = jsonArray.getJSONObject(i).getString("reason");
                String from_date = jsonArray.getJSONObject(i).getString("from_date");
                String to_date = jsonArray.getJSONObject(i).getString("to_date");
                String status = jsonArray.getJSONObject(i).getString("status");
                String emp_name = jsonArray.getJSONObject(i).getString("emp_name");
                String emp_design = jsonArray.getJSONObject(i).getString("emp_design");
                data = new LeaveList(id, emp_id, reason, from_date, to_date,status,emp_name, emp_design);
                leaveLists.add(data);
            } catch (Exception e) {
            }
        }

        // A fresh adapter is set for each response, built on the refilled leaveLists.
        employeeLeaveAdapter = new EmployeeLeaveAdapter(context, leaveLists);
        mExpandableListView.setAdapter(employeeLeaveAdapter);
    }
    /**
     * The two show methods swap the list and the no-record view so that only one of them is
     * visible.
     */
    public void showNoRecordLayout(){
        mExpandableListView.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
    }

    public void showDataLayout(){
        tvNoRecord.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
    }

}
