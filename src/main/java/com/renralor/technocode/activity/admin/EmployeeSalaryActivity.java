/*
 * Shows one employee's salary records in a two-column grid and lets an admin record a payment
 * against any record. The Employee object arrives as a serializable extra and supplies the title,
 * the header texts and the emp_id sent with each request. Every onResume posts emp_id to the
 * salary details endpoint, parses the JSON array into SalaryDetails rows and builds a new adapter
 * over them. Tapping a cell opens a bottom sheet that posts the entered amount with the record id
 * and net payable, then closes the sheet and fetches the list again so the grid reflects the
 * server's state.
 */
package com.renralor.technocode.activity.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.EmployeeSalaryAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.models.SalaryDetails;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class EmployeeSalaryActivity extends AppCompatActivity implements View.OnClickListener {

    Context context = this;
    RecyclerView recylerView;

    EmployeeSalaryAdapter employeeListAdapter;

    TextView tvName, tvDes, tvJoining;
    ArrayList<SalaryDetails> salaryDetailsList = new ArrayList<>();

    Employee employee;

    FloatingActionButton fabAddProject;
    private LinearLayoutManager linearLayoutManager;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_salary);
        // The "empId" extra carries the whole Employee, not just an id; it must be read before the
        // name is built and before initToolBar and initView, which both use it.
        employee = (Employee) getIntent().getSerializableExtra("empId");
        // Parts are joined with single spaces, so fname "Ravi", empty mname and lname "Kumar" give
        // "Ravi  Kumar" with two spaces.
        name = employee.fname + " " + employee.mname + " " + employee.lname;
        initToolBar();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the grid whenever this screen returns to
        // the front, including after AddSalaryActivity closes.
        getData();

    }

    private void getData() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                IUrls.get_salary_details,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The rows go to a new list, which replaces the field only once the
                            // whole reply is parsed. The click listener reads salaryDetailsList at
                            // click time, and setAdapter hands the same list to a new adapter.
                            ArrayList<SalaryDetails> rows = new ArrayList<>();
                            // The response must be a JSON array. A missing key or a non-array body
                            // throws before the field and the adapter change, so the grid and the
                            // field keep the previous list.
                            JSONArray jsonArray = new JSONArray(response);
                            // Every element must be an object holding all seventeen keys read
                            // below; getString throws on the first missing one and the whole reply
                            // is dropped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String id = jsonArray.getJSONObject(i).getString("id");
                                String total_days = jsonArray.getJSONObject(i).getString("total_days");
                                String absent_days = jsonArray.getJSONObject(i).getString("absent_days");
                                String casual_leaves = jsonArray.getJSONObject(i).getString("casual_leaves");
                                String holiday_given = jsonArray.getJSONObject(i).getString("holiday_given");
                                String total_working_days = jsonArray.getJSONObject(i).getString("total_working_days");
                                String price_per_month = jsonArray.getJSONObject(i).getString("price_per_month");
                                String price_per_day = jsonArray.getJSONObject(i).getString("price_per_day");
                                String price_per_hr = jsonArray.getJSONObject(i).getString("price_per_hr");
                                String net_payble = jsonArray.getJSONObject(i).getString("net_payble");
                                String month = jsonArray.getJSONObject(i).getString("month");
                                String year = jsonArray.getJSONObject(i).getString("year");
                                String dt = jsonArray.getJSONObject(i).getString("dt");
                                String status = jsonArray.getJSONObject(i).getString("status");
                                String paid_amount = jsonArray.getJSONObject(i).getString("paid_amount");
                                String remaining = jsonArray.getJSONObject(i).getString("remaining");
                                String balance = jsonArray.getJSONObject(i).getString("balance");
                                // The constructor takes nineteen positional strings, so their
                                // order must match SalaryDetails; name and position come from this
                                // activity's employee, giving every row the same values for them.
                                SalaryDetails salaryDetails = new SalaryDetails(id, total_days, absent_days, casual_leaves, holiday_given, total_working_days,
                                        price_per_month, price_per_day, price_per_hr, net_payble, month, year, dt, status, name, employee.position, paid_amount, remaining, balance);
                                rows.add(salaryDetails);
                            }
                            salaryDetailsList = rows;
                            setAdapter();
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", employee.stringId);
                return params;
            }
        };

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    private void setAdapter() {
        // A fresh adapter is built over the current list on each load instead of updating the old
        // one, and the activity itself is passed as the third argument.
        employeeListAdapter = new EmployeeSalaryAdapter(context, salaryDetailsList, this);
        recylerView.setAdapter(employeeListAdapter);
    }

    private void initView() {
        recylerView = findViewById(R.id.recylerView);
        // Two columns, so the records fill the grid left to right in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recylerView.setLayoutManager(gridLayoutManager);
        tvName = findViewById(R.id.tvName);
        tvDes = findViewById(R.id.tvDes);
        tvJoining = findViewById(R.id.tvJoining);

        recylerView.addOnItemTouchListener(new RecyclerTouchListener(context, recylerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position indexes salaryDetailsList as it is at tap time, which is the list
                // the current adapter was built from.
                openpopUp(salaryDetailsList.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        tvName.setText("Name: " + name);
        tvDes.setText("Position: " + employee.position);
        tvJoining.setText("Date of joining: " + employee.doj);

        fabAddProject = findViewById(R.id.fabAdd);
        fabAddProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AddSalaryActivity.class);
                // The same Employee is passed on under the same "empId" key this activity reads.
                intent.putExtra("empId", employee);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home item is the up arrow enabled in initToolBar; after going back the call still
        // falls through to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initToolBar() {
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is the full name, so name must already be set when this runs.
        actionBar.setTitle(name);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public void onClick(View v) {
    }


    public void openpopUp(final SalaryDetails salaryDetails) {
        final Dialog dialog = new BottomSheetDialog(context);

        dialog.setContentView(R.layout.edit_bottom_popup);
        dialog.setCancelable(true);
        TextView etValue;
        Button btnSubmit;
        // The sheet is shown before its views are looked up, and the lookups search the dialog's
        // own content view.
        dialog.show();
        btnSubmit = dialog.findViewById(R.id.btnSubmit);
        etValue = dialog.findViewById(R.id.etValue);
        TextView tvPayble = dialog.findViewById(R.id.tvPayble);

        // The net payable string is shown as received after the rupee sign, with no formatting.
        tvPayble.setText("Total Payble: \u20b9" + salaryDetails.getNet_payble());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty text is sent unparsed as the paid
                // amount, with the record's net payable and id.
                if (!TextUtils.isEmpty(etValue.getText().toString())) {
                    submitData(etValue.getText().toString(), salaryDetails.getNet_payble(), salaryDetails.getId(), dialog);
                } else {
                    etValue.setError("Enter amount");
                    etValue.requestFocus();
                }
            }
        });
    }

    /**
     * Posts emp_id, record_id, net_payble and paid_amount; the caller passes the entered amount
     * first and the record's net payable second.
     */
    private void submitData(final String paid_amount, final String total_amount, final String record_id, final Dialog dialog) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                IUrls.add_salary_details_update,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            // On any server reply the sheet closes, the reply text is shown
                            // verbatim in a long toast, and getData reloads the grid.
                            dialog.cancel();
                            Toast.makeText(EmployeeSalaryActivity.this.context, response, Toast.LENGTH_LONG).show();
                            getData();
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", employee.stringId);
                params.put("record_id", record_id);
                params.put("net_payble", total_amount);
                params.put("paid_amount", paid_amount);
                return params;
            }
        };

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }


}
