/*
 * Shows two lists on one screen: the employees already loaded by DashboardActivity, and the
 * pending profile-change requests fetched from the server. Both adapters are handed this activity,
 * and their clicks arrive at onClick, which tells the rows apart by view id and finds each one
 * from a position tag. answerProfileChange posts an accepted or rejected request, and on success
 * the pending list is fetched again so the screen matches the server.
 */
package com.renralor.technocode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.admin.EmployeeSalaryActivity;
import com.renralor.technocode.adapter.EmployeeListAdapter;
import com.renralor.technocode.adapter.UpdateProfileAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.models.TempProfileList;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the employees held by DashboardActivity. Tapping an llProject view opens that employee's
 * salary screen. Below them, the admin accepts or rejects the employees' profile-change requests.
 */
public class EmployeeListActivity extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    RecyclerView recylerView;
    EmployeeListAdapter employeeListAdapter;
    /**
     * Replaced in initView by DashboardActivity's static list; the employee adapter is built on
     * that same list, so onClick's positions index the rows it shows.
     */
    ArrayList<Employee> employeeArrayList = new ArrayList<>();
    RecyclerView rvProfileChanges;
    /**
     * Replaced with a new list, not cleared, on each fetch; onClick looks up accept and reject
     * positions in it.
     */
    ArrayList<TempProfileList> tempProfileLists = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        initToolBar();
        initView();
    }

    private void initView() {
        // Assigns the reference, so this field and DashboardActivity.employeeArrayList name one
        // list and a change through either is seen by both.
        employeeArrayList = DashboardActivity.employeeArrayList;
        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        linearLayoutManager = new LinearLayoutManager(context);
        recylerView.setLayoutManager(linearLayoutManager);
        recylerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows built so that scrolling back does not have to rebind
        // them.
        recylerView.setItemViewCacheSize(20);
        recylerView.setDrawingCacheEnabled(true);
        employeeListAdapter = new EmployeeListAdapter(context, employeeArrayList, this);
        recylerView.setAdapter(employeeListAdapter);
        recylerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvProfileChanges = (RecyclerView) findViewById(R.id.rvProfileChanges);
        rvProfileChanges.setLayoutManager(new LinearLayoutManager(context));
        // The pending-change list loads asynchronously, after the employee list is already bound.
        getProfileChanges();
    }

    /**
     * The employees' requested profile changes (add_temp_profile.php), each with accept and
     * reject buttons that come back to onClick.
     */
    private void getProfileChanges() {
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.GET_UPDATE_PROFILES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A new list is made for each response and the adapter set below is
                            // built on it, so positions in onClick match the rows shown.
                            tempProfileLists = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(response);
                            // One try covers the whole loop: if any entry lacks one of the ten
                            // keys, parsing stops and no new adapter is set, so the earlier rows
                            // stay on screen while tempProfileLists holds only the entries read
                            // before the failure.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = jsonArray.getJSONObject(i);
                                tempProfileLists.add(new TempProfileList(o.getString("id"), o.getString("eid"), o.getString("fname"),
                                        o.getString("lname"), o.getString("father_name"), o.getString("address"), o.getString("dob"),
                                        o.getString("mobile_no"), o.getString("email"), o.getString("position")));
                            }
                            rvProfileChanges.setAdapter(new UpdateProfileAdapter(context, tempProfileLists, EmployeeListActivity.this));
                        } catch (Exception e) {
                            Log.e("profileChanges", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("profileChanges", error.toString());
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Accept writes the requested values into the employee's record (update_employee.php), reject
     * drops the request (delete_temp_profile.php); either way the request leaves the list.
     */
    private void answerProfileChange(String url, final TempProfileList temp) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Counts as success only when the body contains success; the reload that
                        // follows is what removes the answered request, and any other body leaves
                        // the list as it is.
                        if (response.contains("success")) {
                            Toast.makeText(context, "Profile request of " + temp.fname + " done", Toast.LENGTH_SHORT).show();
                            getProfileChanges();
                        } else {
                            Toast.makeText(context, "Profile request failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("profileChanges", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Both URLs receive this same full parameter set; the father_name value is sent
                // under the key mname.
                Map<String, String> params = new HashMap<>();
                params.put("id", temp.stringId);
                params.put("eid", temp.eid);
                params.put("fname", temp.fname);
                params.put("mname", temp.father_name);
                params.put("lname", temp.lname);
                params.put("address", temp.address);
                params.put("dob", temp.dob);
                params.put("mobile_no", temp.mobile_no);
                params.put("email", temp.email);
                params.put("position", temp.position);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    public void initToolBar() {
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Employee");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // The clicked view must carry an Integer under the R.string.btn_pos tag, because a missing
        // tag fails when it is unboxed to int. The position belongs to whichever list the view's
        // adapter shows: the employee list for llProject and the pending requests for the two
        // buttons.
        int pos = (int) view.getTag(R.string.btn_pos);
        if (view.getId() == R.id.llProject) {
            String employeeId = employeeArrayList.get(pos).stringId;
            Intent intent = new Intent(context, EmployeeSalaryActivity.class);
            // The whole Employee goes into the extra named empId, not its id; putExtra accepts it
            // only because Employee is Serializable or Parcelable.
            intent.putExtra("empId",employeeArrayList.get(pos));
            startActivity(intent);
        } else if (view.getId() == R.id.btAccept) {
            // Accept and reject send the same request, built from the same entry, to different
            // URLs.
            answerProfileChange(IUrls.UPDATE_EMPLOYEE, tempProfileLists.get(pos));
        } else if (view.getId() == R.id.btReject) {
            answerProfileChange(IUrls.DELETE_TEMP_PROFILE, tempProfileLists.get(pos));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
