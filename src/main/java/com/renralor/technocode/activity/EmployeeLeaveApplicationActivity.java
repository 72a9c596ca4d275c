/*
 * Fetches leave applications from the server, shows them in a RecyclerView and lets the user
 * answer each one by swiping. onCreate sets up the toolbar and views, then queues the list
 * request. Its callback either shows the no-record layout or fills leaveLists through
 * parseJsonArray and binds a new EmployeeLeaveAdapter to that list. The touch helper registered in
 * initViews reports each swipe to onSwiped, which removes the row through the adapter and posts
 * the new status with hitVolleyApi. onSwiped looks rows up in leaveLists by adapter position, so
 * that list's order must match the rows on screen.
 */
package com.renralor.technocode.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.guest.EmployeeLeaveAdapter;
import com.renralor.technocode.constant.RecyclerItemTouchHelper;
import com.renralor.technocode.models.LeaveList;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EmployeeLeaveApplicationActivity extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Tag under which this screen's requests are queued with VolleySingleton.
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
    /**
     * Filled only by parseJsonArray and handed to the adapter; onSwiped reads it by adapter
     * position.
     */
    ArrayList<LeaveList> leaveLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_leave_application);
        initToolBar();
        initViews();
        // Runs after initViews because the response callback uses mExpandableListView and
        // tvNoRecord, which initViews looks up.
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
        employeeId = sessionManager.getUid();
        // Both horizontal swipe directions are enabled, and with this activity as listener each
        // completed swipe arrives at onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(mExpandableListView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow gets its own action; every item, the up arrow included,
        // still goes on to super.
        if (item.getItemId()==android.R.id.home){onBackPressed();}
        return super.onOptionsItemSelected(item);
    }
    private void getLeaveApplicationFromServer() {
        // The last argument is an empty string here, while EmployeeLeaveListAcivity passes the
        // session user id. A body that is not a JSON array is only logged and leaves the layouts
        // as they were; an empty array such as [] shows the no-record layout.
        StringRequest stringRequest = VolleyPostRequests.getLeaveList(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Log.e("clientRequestChange", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    boolean flag = jsonArray.length() > 0;
                    if (flag) {
                        // The list is made visible before it is filled; parseJsonArray then
                        // attaches the adapter.
                        showDataLayout();
                        parseJsonArray(jsonArray);
                    } else {
                        showNoRecordLayout();
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        }, "");
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    private void parseJsonArray(JSONArray jsonArray) {
        // Clearing first makes a repeated response replace the earlier rows instead of appending
        // to them.
        if (leaveLists.size() > 0) {
            leaveLists.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each entry has its own try, so an entry missing any of the eight keys is skipped on
            // its own: with three entries where the second has no status, two rows are shown.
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

        // A new adapter is built for each response instead of refreshing the previous one.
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

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof EmployeeLeaveAdapter.MyViewHolder) {
            String name = leaveLists.get(viewHolder.getAdapterPosition()).getReason();
            // The two directions enabled in initViews.
            if (direction == ItemTouchHelper.LEFT) {
                // The item is taken before removeItem so that the request carries the swiped row's
                // ids and dates.
                LeaveList deletedItem = leaveLists.get(viewHolder.getAdapterPosition());
                int deletedIndex = viewHolder.getAdapterPosition();
                employeeLeaveAdapter.removeItem(viewHolder.getAdapterPosition());
                // A left swipe sends the status Accepted and a right swipe sends Rejected; all the
                // other fields come from the same swiped item.
                hitVolleyApi(context,deletedItem.getEmp_id(),deletedItem.getReason(),deletedItem.getFrom_date(),deletedItem.getTo_date(),"Accepted",deletedItem.getId());
            } else if (direction == ItemTouchHelper.RIGHT) {
                LeaveList deletedItem = leaveLists.get(viewHolder.getAdapterPosition());
                int deletedIndex = viewHolder.getAdapterPosition();
                employeeLeaveAdapter.removeItem(viewHolder.getAdapterPosition());
                hitVolleyApi(context,deletedItem.getEmp_id(),deletedItem.getReason(),deletedItem.getFrom_date(),deletedItem.getTo_date(),"Rejected",deletedItem.getId());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates leave_menu, but onOptionsItemSelected here acts only on the up arrow.
        getMenuInflater().inflate(R.menu.leave_menu, menu);

        return true;
    }

    /**
     * Posts the new status for one leave entry, building the request with the activity's context
     * field. Only a reply containing success produces a toast; any other reply shows nothing, and
     * the swiped row stays removed in both cases.
     */
    private void hitVolleyApi(Context context, final String emp_id,final String reason, final String fromDate, final String toDate, final String status, final String id) {

        StringRequest stringRequest = VolleyPostRequests.updateLeaveFormApi(this.context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                if (response.contains("success")) {
                    Toast.makeText(EmployeeLeaveApplicationActivity.this.context, "Success! Leave form updated successfully!", Toast.LENGTH_SHORT).show();
                }
            }
        }, emp_id,reason,fromDate,toDate,status,id);
        VolleySingleton.getInstance(this.context).addRequestToQueue(stringRequest, TAG);

    }

}
