/*
 * Lists the employees from the dashboard's list, with every admin-type entry taken out, so that
 * each row's times can be entered, then posts all of them in one request. onCreate fills the copy
 * and filters it in setUpRecyclerView before the adapter is built, so adapter positions match the
 * filtered list. The adapter records each row's times in its static map, keyed by position.
 * onClick checks that every position has an entry before submitAttendance sends the map's values
 * with the logged-in user's id, and a successful reply empties that shared map and closes the
 * screen.
 */
package com.renralor.technocode.activity.admin;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.adapter.EmpAttendanceAdapter;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Map;

public class AddAttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned here and again in initToolBar; used for the adapter, the layout manager, the toasts
     * and the request.
     */
    Context context = this;
    int minutes;
    int hour;
    Button btnSubmit;
    RecyclerView recyclerView;
    /**
     * Filtered copy backing the list; its indices are the keys the submit check looks for in the
     * adapter's map.
     */
    ArrayList<Employee> employeeArrayList;
    EditText etOutTime, etInTime;
    SessionManager sessionManager;
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String am_pm = "";
                    if (hourOfDay > 12) {
                        hourOfDay -= 12;
                        am_pm = "PM";
                    } else if (hourOfDay == 0) {
                        hourOfDay += 12;
                        am_pm = "AM";
                    } else if (hourOfDay == 12)
                        am_pm = "PM";
                    else
                        am_pm = "AM";
                    String min = minute < 10 ? "0" + minute : String.valueOf(minute);
                    String strHrsToShow = (hourOfDay) + ":" + min + " " + am_pm;

                    etInTime.setText(strHrsToShow);

                }
            };
    String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_recyclerview);
        recyclerView = findViewById(R.id.recylerView);

        // A copy, so that removing the admins below leaves DashboardActivity.employeeArrayList whole.
        employeeArrayList = new ArrayList<>(DashboardActivity.employeeArrayList);
        sessionManager = new SessionManager(this);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        initToolBar();
        // Read once at creation and sent with the attendance by submitAttendance.
        userId = sessionManager.getUid();

        // Filtering happens inside setUpRecyclerView, so it must run before setAdapter hands the
        // list over; the other way round, admin rows would be shown and would need times before
        // submit passes.
        setUpRecyclerView();
        setAdapter();
    }

    public void setAdapter() {
        // The adapter gets the activity along with the list it shows.
        EmpAttendanceAdapter empAttendanceAdapter = new EmpAttendanceAdapter(context, employeeArrayList, AddAttendanceActivity.this);
        recyclerView.setAdapter(empAttendanceAdapter);
    }

    public void initToolBar() {
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setTitle("Add Attendance");
        bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes, in place, each entry whose type contains "admin" anywhere in it, such as "admin" or
     * "subadmin". If an entry's type is null, contains throws, the catch ends the pass and the
     * entries after it stay in the list.
     */
    public void selectOnlyEmployee() {
        try {
            for (int i = 0; i < employeeArrayList.size(); i++) {
                if (employeeArrayList.get(i).type.contains("admin")) {
                    employeeArrayList.remove(i);
                    // stay on this index, the next element has shifted into it
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Keys in the adapter's static map are row positions as strings ("0", "1", ...).
                // The first index with no key is scrolled into view and the submit stops there;
                // when every row has its times, they are sent.
                final Map<String, Object> employeeAttendance = EmpAttendanceAdapter.map;
                // With no map or an empty one, nothing is sent and only the toast below shows.
                // With three rows and keys "0" and "2", the loop stops at row 1, scrolls there and
                // returns.
                if (employeeAttendance != null && employeeAttendance.size() > 0) {
                    for (int i = 0; i < employeeArrayList.size(); i++) {
                        if (!employeeAttendance.containsKey(String.valueOf(i))) {
                            recyclerView.smoothScrollToPosition(i);
                            Toast.makeText(view.getContext(), "Fill this timings", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Reached only when keys "0" through size minus one are all present; any extra
                    // keys in the map are sent along too.
                    submitAttendance(employeeAttendance);
                }
                else
                Toast.makeText(view.getContext(), "Fill karle timings", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Sends every row's times with the admin's id. On success the map is cleared, so the next
     * visit starts empty, and the screen closes.
     */
    private void submitAttendance(final Map<String, Object> employeeAttendance) {
        StringRequest request = VolleyPostRequests.addAttendance(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // Success is judged only by the reply text containing "success"; any other text
                // keeps the screen open and the entered times in the map.
                if (result.contains("success")) {
                    Toast.makeText(context, "Attendance added successfully", Toast.LENGTH_LONG).show();
                    // employeeAttendance is EmpAttendanceAdapter.map itself, so this empties the
                    // adapter's shared state, not a copy.
                    employeeAttendance.clear();
                    finish();
                } else
                    Toast.makeText(context, "Operation failed", Toast.LENGTH_LONG).show();
            }
        }, userId, employeeAttendance.values());
        VolleySingleton.getInstance(context).addRequestToQueue(request, "AddAttendanceActivity");
    }

    private void setUpRecyclerView() {

        selectOnlyEmployee();
        selectOnlyEmployee();
        // Rows are laid out one under another; setHasFixedSize below tells RecyclerView that
        // changes to the items do not change the list's own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

}
