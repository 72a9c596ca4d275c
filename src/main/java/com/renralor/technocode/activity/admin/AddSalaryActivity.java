/*
 * Works out one employee's pay for the current month from a monthly salary and the days entered,
 * and posts the figures to the salary endpoint. getSessionData runs before initView: it reads the
 * Employee passed under the "empId" extra, counts the month's days and Sundays, and derives the
 * daily rate that initView prefills. Text watchers on total days, absent days and holidays store
 * their parsed values in fields, and each one calls calculateTotalWorkingDays, which refreshes the
 * working-days and net-pay fields. On submit, validation checks the fields in order and submitData
 * sends them, with the capped working-day count, as form parameters.
 */
package com.renralor.technocode.activity.admin;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddSalaryActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    Employee employee;
    EditText etTotalDays, etAbsent, etCasual, etHoliday, etTotalWorking, etPrM, etPrD, etPrHr, etNetPayble;
    Button btSubmit;
    String pricePerHr, pricePerMonth;
    /**
     * pricePerDay stays unrounded; only its display is rounded, and net pay is computed from the
     * exact value.
     */
    double pricePerDay, actualSalary, netPaybleSalary;
    /**
     * sundayCount starts at 0 and is counted once in getDaysOfMonth; each Sunday of the month is
     * added to the working days.
     */
    int totalDaysOfMonth, sundayCount;
    Calendar cal;
    /**
     * Inputs to calculateTotalWorkingDays. casualLeaves stays 0 until the absent field gets a
     * number, even though the casual field already shows the stored count, so totals worked out
     * before that leave the leaves out.
     */
    float casualLeaves, holiday, totalDays, absentDays, totalWorkingDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_salary);
        initToolBar();

        // Must come before initView, which shows employee.salary, employee.casualLeaves and
        // pricePerDay; in the other order employee would still be null there.
        getSessionData();
        initView();
    }

    private void initView() {

        etNetPayble = findViewById(R.id.etNetPayble);
        etPrHr = findViewById(R.id.etPrHr);
        etPrD = findViewById(R.id.etPrD);
        etPrM = findViewById(R.id.etPrM);
        etTotalWorking = findViewById(R.id.etTotalWorking);
        etHoliday = findViewById(R.id.etHoliday);
        etCasual = findViewById(R.id.etCasual);
        etAbsent = findViewById(R.id.etAbsent);
        etTotalDays = findViewById(R.id.etTotalDays);
        btSubmit = findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(this);

        etPrM.setText(employee.salary);
        etCasual.setText(employee.casualLeaves);
        // Math.round gives a whole number, so a rate of 1033.33 shows as 1033.
        etPrD.setText(String.valueOf(Math.round(pricePerDay)));

        etTotalDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, or a lone "." as typed on the way to ".5", counts as 0, so clearing
                // it still recalculates the totals.
                if (s.toString().equals("") || s.toString().equals("."))
                    totalDays = 0;
                else totalDays = Float.parseFloat(s.toString());

                // Runs after every edit, so the working-days and net-pay fields follow the input
                // as it is typed.
                calculateTotalWorkingDays();
            }
        });

        etAbsent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("") || s.toString().equals("."))
                    absentDays = 0;
                else {
                    absentDays = Float.parseFloat(s.toString());

                    // Casual leaves restart from the employee's stored value on each edit, so
                    // retyping the absent count does not wear them down twice. With 3 leaves and 5
                    // absent, absent becomes 2 and leaves 0. With 5 leaves and 2 absent, leaves
                    // become 3 and absent 0, as leave covers every absent day. Clearing the field
                    // sets absent to 0 but keeps the last casualLeaves value.
                    casualLeaves = Float.parseFloat(employee.casualLeaves);
                    // if casualLeaves are more than absent days
                    if (casualLeaves > absentDays) {
                        casualLeaves = casualLeaves - absentDays; // subtracting absent days from casual leaves
                        absentDays = 0; // all absent days are covered by casual leaves
                    } else {
                        // if absent days are more than casual leaves
                        absentDays = absentDays - casualLeaves; // subtracting casual leaves from absent days
                        casualLeaves = (float) 0;
                    }
                    // Writing the reduced count back into the casual field means submitData sends
                    // the leaves left, not the stored count.
                    etCasual.setText(String.valueOf(casualLeaves));
                }

                calculateTotalWorkingDays();
            }
        });

        etHoliday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("") || s.toString().equals("."))
                    holiday = 0;
                else holiday = Float.parseFloat(s.toString());

                calculateTotalWorkingDays();
            }
        });
    }


    private void getSessionData() {
        // The extra is keyed "empId" but holds the whole Employee; its salary must parse as a
        // number, or parseDouble throws here during onCreate.
        employee = (Employee) getIntent().getSerializableExtra("empId");
        actualSalary = Double.parseDouble(employee.salary);
        getDaysOfMonth();
        // For example, 31000 over a 31-day month gives 1000 a day, and over a 30-day month about
        // 1033.33.
        pricePerDay = actualSalary / totalDaysOfMonth; // getting salary per day
    }

    private void getDaysOfMonth() {
        // Uses the device's current date and default calendar, so the rate and the Sunday count
        // are for the month in which the screen is opened.
        cal = Calendar.getInstance();
        totalDaysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // getting total sundays in current month
        for (int i = 1; i <= totalDaysOfMonth; i++) {
            // Moves the calendar to day i to read its weekday; a 30-day month that starts on a
            // Sunday has Sundays on the 1st, 8th, 15th, 22nd and 29th, giving 5.
            cal.set(Calendar.DAY_OF_MONTH, i);
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                sundayCount++;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initToolBar() {
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setTitle("Add Salary");
        bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSubmit:
                // Nothing is sent unless every field that validation checks has text.
                if (validation()) {
                    submitData();
                }
                break;
        }
    }

    private void submitData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.add_salary_details,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Whatever text the server returns is shown, and the screen closes for
                            // any reply that reaches this listener.
                            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                            finish();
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
                params.put("total_days", etTotalDays.getText().toString());
                params.put("absent_days", etAbsent.getText().toString());
                params.put("casual_leaves", etCasual.getText().toString());
                params.put("holiday_given", etHoliday.getText().toString());
                params.put("total_working_days", String.valueOf(totalWorkingDays));
                params.put("price_per_month", etPrM.getText().toString());
                params.put("price_per_day", etPrD.getText().toString());
                params.put("price_per_hr", etPrHr.getText().toString());
                params.put("net_payble", etNetPayble.getText().toString());
                return params;
            }

        };

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);

    }

    /**
     * Checks the fields top to bottom and stops at the first empty one, marking it and moving
     * focus there. Working days and net pay are filled by the watchers, so once total days has
     * text they have been set as well.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(etTotalDays.getText().toString())) {
            etTotalDays.setError("Enter Total Days");
            etTotalDays.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etAbsent.getText().toString())) {
            etAbsent.setError("Enter Absent Days");
            etAbsent.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etHoliday.getText().toString())) {
            etHoliday.setError("Enter Holidays");
            etHoliday.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etTotalWorking.getText().toString())) {
            etTotalWorking.setError("Enter Total Working Days");
            etTotalWorking.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etPrM.getText().toString())) {
            etPrM.setError("Enter Price per Month");
            etPrM.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etPrD.getText().toString())) {
            etPrD.setError("Enter Price per Day");
            etPrD.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etNetPayble.getText().toString())) {
            etNetPayble.setError("Enter Net Payble");
            etNetPayble.requestFocus();
            return false;
        }
        return true;
    }

    public void calculateTotalWorkingDays() {
        // For example, 24 total days, 0 absent after leaves, 1 leave left, 4 Sundays and 1 holiday
        // give 24 - 0 + 4 + 1 + 1 = 30.
        totalWorkingDays = (totalDays - absentDays) + sundayCount + casualLeaves + holiday;
        // The field shows the sum before the cap below, so it can read more than the number of
        // days in the month.
        etTotalWorking.setText(String.valueOf(totalWorkingDays));
        // The cap applies only to the stored value used for pay and for submitData: a sum of 33 in
        // a 31-day month pays for 31 days.
        if (totalWorkingDays > totalDaysOfMonth) {
            totalWorkingDays = (float) totalDaysOfMonth;
        }

        // At 1000 a day and 28 working days, net pay is 28000; the float is widened to double for
        // the product, and only the shown figure is rounded.
        netPaybleSalary = pricePerDay * totalWorkingDays;
        etNetPayble.setText(String.valueOf(Math.round(netPaybleSalary)));
    }
}
