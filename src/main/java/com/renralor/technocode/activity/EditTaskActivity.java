/*
 * Shows an existing task passed in as a serialized AdminTask under the "list" extra, lets the user
 * change its name, assigned date and priority, and posts the changes to the edit-task endpoint.
 * Priority is held as an int from 1 (Very High) to 5 (Very Low); it is set from the task when the
 * screen opens, changed by the selection dialog, and read only when Volley builds the request
 * body. Submit runs validation first, then shows a blocking progress dialog that closes on any
 * reply, and the activity finishes only when the reply contains "success".
 */
package com.renralor.technocode.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.date_util.DatePickerFragment;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.models.AdminTask;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

public class EditTaskActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etProjectName, etTaskName, etDateAssigned;
    EditText etPriority;
    Button btnSubmit;
    SessionManager sessionManager;
    Context context;
    /**
     * 1 means Very High through 5 Very Low, following the order of the dialog items; it holds 0
     * until setTaskPriority runs in onCreate.
     */
    int priority = 0;
    Dialog dialog;
    String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        initialize();
        // The task sent by the launching screen; its id is kept in taskId so the submit request
        // can name the task being edited.
        AdminTask list = (AdminTask) getIntent().getSerializableExtra("list");
        taskId = list.getId();

        //Remove keypad
        removePhoneKeypad();

        // Toolbar Code
        initToolBar();


        etTaskName.setText(list.getTname());
        etProjectName.setText(list.getProjectName());
        // Integer.valueOf throws NumberFormatException if the stored priority is not numeric text,
        // which would stop onCreate.
        setTaskPriority(Integer.valueOf(list.getPriority()));
        etDateAssigned.setText(list.getDt_given());

        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        etPriority.setOnClickListener(this);

        String date=DateUtils.formateDate(list.getDt_given(), DateUtils.normalFormat, DateUtils.sqlBasicFormat);
        Log.e("date",date);
        // Tapping the date field opens a date picker that writes the chosen date back into
        // etDateAssigned.
        etDateAssigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatUtils.datePickerDialog(v, etDateAssigned);
            }
        });
    }

    private void initialize() {

        etProjectName = findViewById(R.id.etProjectName);
        etDateAssigned = findViewById(R.id.etDateAssigned);
        etTaskName = findViewById(R.id.etTaskName);
        etPriority = findViewById(R.id.etPriority);
    }


    public void showPriorityDialog() {
        // Array order matters: an item's index plus one is the priority number sent to the server.
        final String[] items = {"Very High", "High", "Medium", "Low", "Very Low"};
        dialog = new Dialog(this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_generic_lv);
        ListView lv = dialog.findViewById(R.id.listView);
        ArrayAdapter<String> items1 = new ArrayAdapter(EditTaskActivity.this, R.layout.simple_list_item_1, items);
        lv.setAdapter(items1);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                etPriority.setText(items[position]);
                // For example, tapping "High" at position 1 stores priority 2.
                priority = position + 1;
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Out-of-range values such as 0 or 7 show "Medium" but stay stored unchanged, so that number
     * is what gets sent unless the user picks a priority from the dialog.
     */
    public void setTaskPriority(int priority) {
        this.priority = priority;
        switch (priority) {
            case 1:
                etPriority.setText("Very High");
                break;
            case 2:
                etPriority.setText("High");
                break;
            case 3:
                etPriority.setText("Medium");
                break;
            case 4:
                etPriority.setText("Low");
                break;
            case 5:
                etPriority.setText("Very Low");
                break;
            default:
                etPriority.setText("Medium");
        }
    }

    //Toolbar initialization
    public void initToolBar() {


        sessionManager = new SessionManager(getApplicationContext());
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Edit Task");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }

    //TODO everything need to be checked
    public boolean validation() {
        // Returns at the first empty field, and the date is checked before the task name, so only
        // one error shows at a time and focus goes to the first empty field.
        if (TextUtils.isEmpty(etDateAssigned.getText().toString())) {
            etDateAssigned.setError("Enter Date");
            etDateAssigned.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etTaskName.getText().toString())) {
            etTaskName.setError("Enter task details");
            etTaskName.requestFocus();
            return false;
        }
        return true;
    }

    //Remove keyPad
    public void removePhoneKeypad() {
        // Hides a keyboard already open for the focused view; the soft input mode set below keeps
        // it hidden whenever this window gains focus.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            System.out.println("getCurrentFocus() in frag");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Returns true so the home arrow is handled here and not passed on to the superclass.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String dateAssigned = etDateAssigned.getText().toString();
                String taskName = etTaskName.getText().toString();
                // The request is sent only when both the date and the task name are filled in.
                if (validation())
                    editTaskWebService(taskId, taskName, dateAssigned);
                break;
            case R.id.etDateAssigned:
                showDatePickerDialog(v);
                break;
            case R.id.etPriority:
                showPriorityDialog();
                break;
        }
    }

    public void editTaskWebService(String id, String taskname, String dateAssigned) {
        // Cannot be cancelled by the user; both the success and the error callbacks dismiss it, so
        // the screen is released in either case.
        final ProgressDialog prog = new ProgressDialog(this);
        prog.setMessage("Please Wait...");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest request = new StringRequest(Request.Method.POST, IUrls.EDIT_TASK_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("respond edit ", response);
                        prog.dismiss();

                        // Any reply containing "success" closes the screen; other replies only
                        // dismiss the dialog and leave the form open.
                        if (response.toString().trim().contains("success")) {
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        prog.dismiss();
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("id", id);
                headers.put("task_name", taskname);
                headers.put("date_assigned", dateAssigned);
                headers.put("priority", String.valueOf(priority));
                headers.put("uid", sessionManager.getUid());

                System.out.println("header : " + headers);

                return headers;
            }
        };

        // The application context is used for the queue, so the singleton does not hold on to this
        // activity.
        VolleySingleton.getInstance(getApplicationContext()).addRequestToQueue(request);

    }

    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

}
