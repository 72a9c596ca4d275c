/*
 * Lets the signed-in employee request a single-day or multi-day leave and submits it through
 * VolleyPostRequests.submitLeaveFormApi. Two toggle labels set holidayType through changeColor,
 * which also hides or shows the to-date field. On submit, both dates are converted from
 * DateFormatUtils.dmy to DateFormatUtils.ymd. A single-day leave copies the from date into the to
 * date, and a form that passes validation goes to hitVolleyApi. The employee id is read from
 * SessionManager when the views are set up, and the screen closes only after a reply that contains
 * "success".
 */
package com.renralor.technocode.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

public class AddLeaveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from this instance when the field is initialised, so it is ready before onCreate runs.
     * changeColor and hitVolleyApi both use it.
     */
    Context context = AddLeaveActivity.this;
    EditText etFromDate, etToDate, etLeaveReason;
    Button btnSubmit;
    String employeeId = "";
    /**
     * At submit only "Single" and "Multiple" are acted on. changeColor fills holidayType from a
     * label's text, so the labels must read exactly those strings.
     */
    String reason, fromDate, toDate,holidayType = "";
    TextView tvSingle, tvMultiple;
    String TAG = "LeaveActivity";
    SessionManager sessionManager;
    TextView tvFromDateLabel, tvToDateLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave);
        initToolBar();
        initializeView();
        initializeOnClickListener();
    }

    public void initToolBar()
    {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setTitle("Add Leave");
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }



    public void initializeView()
    {
        sessionManager = new SessionManager(context);
        // The employee id is read once here and sent with every submit from this screen.
        employeeId = sessionManager.getUid();
        etFromDate = findViewById(R.id.et_start_date);
        etToDate = findViewById(R.id.end_date);
        btnSubmit = findViewById(R.id.btn_submit);
        etLeaveReason = findViewById(R.id.et_leave_reason);
        tvSingle = findViewById(R.id.t1);
        tvToDateLabel = findViewById(R.id.tv_to_date_lbl);
        tvFromDateLabel = findViewById(R.id.tv_from_date_lbl);
        tvMultiple = findViewById(R.id.t2);
        // Runs last because changeColor hides etToDate and its label, so those views must already
        // be found. The screen starts in single-day mode.
        changeColor(tvSingle);
    }
    public void initializeOnClickListener()
    {
        etToDate.setOnClickListener(AddLeaveActivity.this);
        etFromDate.setOnClickListener(AddLeaveActivity.this);
        btnSubmit.setOnClickListener(AddLeaveActivity.this);

        tvSingle.setOnClickListener(AddLeaveActivity.this);
        tvMultiple.setOnClickListener(AddLeaveActivity.this);

    }

    @Override
    public void onClick(View view) {

        Context context = view.getContext();
        switch (view.getId())
        {
            case R.id.btn_submit:
                reason = etLeaveReason.getText().toString();
                fromDate = etFromDate.getText().toString();
                // Both dates are converted before the Single/Multiple branch, so the equality
                // check and the request both use the converted form.
                fromDate = DateFormatUtils.formateDate(fromDate, DateFormatUtils.dmy, DateFormatUtils.ymd);
                toDate = etToDate.getText().toString();
                toDate = DateFormatUtils.formateDate(toDate, DateFormatUtils.dmy, DateFormatUtils.ymd);

                // Any holidayType other than the two cases below does nothing on submit.
                switch (holidayType)
                {
                    case "Single":
                    {

                        // A single-day leave reuses the converted from date as the to date, and
                        // writes it into the hidden to-date field so that field's hasText check in
                        // validation passes.
                        toDate = fromDate;
                        etToDate.setText(toDate);
                        if (validation())
                            hitVolleyApi(context);
                        break;
                    }
                    case "Multiple":
                    {

                        // Only equality is checked here. The from/to order is left to the server.
                        // An empty or unreadable from date (null) goes on to validation.
                        if (fromDate == null || !fromDate.equals(toDate))
                        {
                            if(validation())
                            {
                                hitVolleyApi(context);
                            }
                        }
                        else
                            Toast.makeText(context, "From date & to Date cannot be same in Multiple leave", Toast.LENGTH_SHORT).show();

                        break;
                    }
                }

                break;
            case R.id.end_date:
                DateFormatUtils.oneDayAheadDatePickerDialog(view, etToDate);
                break;
            case R.id.et_start_date:
                DateFormatUtils.oneDayAheadDatePickerDialog(view, etFromDate);
                break;
            case R.id.t1:
                changeColor(tvSingle);
                changeColorBack(tvMultiple);
                break;
            case R.id.t2:
                changeColor(tvMultiple);
                changeColorBack(tvSingle);
                break;
        }
    }

    /**
     * Gives a label the unselected look. It leaves holidayType unchanged, so changeColor on the
     * other label is what switches the mode.
     */
    public void changeColorBack(TextView tv)
    {

        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));

        tv.setTextColor(ContextCompat.getColor(context, R.color.black));

    }
    public void changeColor(TextView tv)
    {
        tv.setText(tv.getText().toString());
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));

        tv.setTextColor(ContextCompat.getColor(context, R.color.white));

        // The mode is the label's own text. "Single" hides the to-date row and labels the from
        // field "DATE *"; any other text shows the row again.
        holidayType = tv.getText().toString();

        if (holidayType.equals("Single"))
        {
            etToDate.setVisibility(View.GONE);
            tvToDateLabel.setVisibility(View.GONE);

            tvFromDateLabel.setText("DATE *");
        }
        else
        {
            etToDate.setVisibility(View.VISIBLE);
            tvToDateLabel.setVisibility(View.VISIBLE);
            tvFromDateLabel.setText("FROM DATE *");

        }
    }

    public boolean validation()
    {
        // All three checks run, and the form passes only if each field has text according to
        // Validate.hasText.
        boolean ret = true;

        if (! Validate.hasText(etLeaveReason))
            ret = false;

        if (! Validate.hasText(etFromDate))
            ret = false;

        if (! Validate.hasText(etToDate))
            ret = false;

        return ret;
    }


    private void hitVolleyApi (Context context)
    {
          // Uses the activity's context field rather than the argument. A reply without "success"
          // leaves the screen open and shows nothing.
          StringRequest request = VolleyPostRequests.submitLeaveFormApi(AddLeaveActivity.this.context, new VolleyBack() {
              @Override
              public void onSuccessResponse(String result)
              {
                  if (result.contains("success"))
                  {
                      Toast.makeText(AddLeaveActivity.this.context, "Success! Leave form submitted successfully!", Toast.LENGTH_SHORT).show();

                      finish();

                  }
              }
          }, employeeId, reason, fromDate, toDate);

          // Queued under TAG, unlike the one-argument queue call used by the other screens.
          VolleySingleton.getInstance(AddLeaveActivity.this.context).addRequestToQueue(request, TAG);

    }
}
