/*
 * Lets the user create a task. The user picks an employee and a project from searchable lists
 * built from DashboardActivity's lists, picks a priority, names the task, and may change the
 * assigned date, which starts as today. The picks are kept in fields (employeeId, toEmail,
 * userType, stringProjectId, priority) that submit reads once validation passes. On a success
 * response it calls Result.sendSinglePush with the session email and the picked employee's email,
 * then clears only the task name. The screen stays open with the other picks kept for the next
 * task. The project id starts as the intent's "projectId" extra and is replaced if a project is
 * picked.
 */
package com.renralor.technocode.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.EmplyeeDialogAdapter;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTaskActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * etInputSearch belongs to the employee dialog and is reassigned each time that dialog opens.
     */
    private EditText etEmpName, etTask, etPriority, etDateAssigned, etInputSearch, etProject;
    /**
     * employeeId stays null until an employee is picked. stringProjectId comes from the intent and
     * may be replaced by the project dialog.
     */
    private String dateAssigned, taskName, currentDate, formattedDate, employeeId, stringProjectId;
    private Button btSubmit;
    private EmplyeeDialogAdapter emplyeeDialogAdapter;
    private ListView lvEmplyee;
    /**
     * Reassigned on every submit; both listeners dismiss the one current at response time.
     */
    private ProgressDialog prog;

    private ArrayList<Employee> employeeArrayList;
    private ArrayList<Employee> employeeArrayListNew;

    SessionManager sessionManager;
    Context context;
    /**
     * toEmail and userType come from the last picked employee. from is read from the session only
     * after a successful add.
     */
    String from,toEmail,userType;

    /**
     * One field is shared by the employee, priority and project dialogs. Each click listener
     * dismisses whichever dialog was created last, which is the one on screen.
     */
    private Dialog dialog;
    private LinearLayoutManager linearLayoutManager;

    /**
     * 0 means no priority has been picked. The priority dialog sets a value from 1 to 5.
     */
    int priority = 0;
    ArrayList<Project> projectArrayList;
    ArrayList<Project> projectArrayListNew;
    List<Project> projectList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        currentDate = DateUtils.getCurrentDate();
        employeeArrayListNew = new ArrayList<>();
        // This keeps a reference to the dashboard's employee list itself, while projects are
        // copied below. Both must be non-null when this screen opens, because the copy constructor
        // and the toString log would throw on null.
        employeeArrayList = DashboardActivity.employeeArrayList;

        projectArrayListNew = new ArrayList<>();
        projectArrayList = new ArrayList<Project>(DashboardActivity.projectList);

        System.out.println("Formatted   date: " + currentDate);
        initViews();
        removePhoneKeypad();
        // Sets context and sessionManager. These are first used in click handlers and the
        // response, so running this after initViews is enough.
        initToolBar();

        Log.e("employee",employeeArrayList.toString());
    }

    private void initViews() {
        // This is the starting project id. The project dialog can overwrite it, and the request
        // sends whichever value is current.
        stringProjectId = getIntent().getStringExtra("projectId");
        Log.e("stringProjectId",stringProjectId);

        etEmpName = (EditText) findViewById(R.id.etEmpName);
        etTask = (EditText) findViewById(R.id.etTaskName);
        etPriority = findViewById(R.id.etPriority);
        etDateAssigned = findViewById(R.id.etDateAssigned);
        etProject = findViewById(R.id.etProject);
        btSubmit = findViewById(R.id.btSubmit);

        // Prefilled with today's date from DateUtils, so the date needs no pick and validation
        // does not check it.
        etDateAssigned.setText(currentDate);

        etEmpName.setOnClickListener(this);
        etProject.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        etDateAssigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateFormatUtils.datePickerDialog(view,etDateAssigned);
            }
        });

        etPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPriorityDialog();
            }
        });
    }

    public void initToolBar() {
        // This is the application context, used for the project adapter, the toasts and the push
        // call. The dialogs themselves are built on the activity.
        context = this.getApplicationContext();
        sessionManager = SessionManager.getInstance(this.getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("Add Task");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Checks the task, employee, project and priority in that order, and stops at the first empty
     * one, putting the error and focus only on it. For example, with a task typed but no employee,
     * the employee field gets "Select Employee name" and the project field is never checked.
     */
    public boolean validation() {
        boolean check = true;

        if (TextUtils.isEmpty(etTask.getText().toString())) {
            etTask.setError("Enter task");
            etTask.requestFocus();
            check = false;
            return check;
        }

        else if (TextUtils.isEmpty(etEmpName.getText().toString())) {
            etEmpName.setError("Select Employee name");
            etEmpName.requestFocus();
            check = false;
            return check;
        }

        else if (TextUtils.isEmpty(etProject.getText().toString())) {
            etProject.setError("Select Project name");
            etProject.requestFocus();
            check = false;
            return check;
        }

        else if (TextUtils.isEmpty(etPriority.getText().toString())) {
            etPriority.setError("Select the Priority ");
            etPriority.requestFocus();
            check = false;
            return check;
        }


        return check;
    }

    public void initViewsSearch() {
        // Must run after etInputSearch is assigned. The watcher reads the emplyeeDialogAdapter
        // field at each keystroke, so it works even though the adapter is assigned after this
        // call.
        etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emplyeeDialogAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showEmployeeDropdownDialog() {
        dialog = new Dialog(this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_employee);

        lvEmplyee = (ListView) dialog.findViewById(R.id.lvEmployee);
        etInputSearch = (EditText) dialog.findViewById(R.id.inputSearch);

        initViewsSearch();

        // Refilled from employeeArrayList on each open. The adapter and the click listener both
        // use this list, so a tapped position indexes the entries the adapter was given.
        employeeArrayListNew.clear();

        for (int i = 0; i < employeeArrayList.size(); i++) {
            employeeArrayListNew.add(employeeArrayList.get(i));
        }

        emplyeeDialogAdapter = new EmplyeeDialogAdapter(getApplicationContext(), employeeArrayListNew);
        lvEmplyee.setAdapter(emplyeeDialogAdapter);

        lvEmplyee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // These picks feed submit and sendPush: employeeId is sent as eid, userType as
                // type, and toEmail goes to the push call.
                employeeId = employeeArrayListNew.get(i).stringId;
                etEmpName.setText(employeeArrayListNew.get(i).fname + " " + employeeArrayListNew.get(i).lname);
                etEmpName.setError(null);
                toEmail = employeeArrayListNew.get(i).email;
                userType = employeeArrayListNew.get(i).type;

                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

    }

    public void showPriorityDialog() {
        // The order matters, because a row's index plus one is the priority sent. Very High is
        // sent as 1 and Very Low as 5.
        final String[] levels = {"Very High","High","Medium","Low","Very Low"};

        dialog = new Dialog(this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_generic_lv);

        ListView imageOptionList = (ListView) dialog.findViewById(R.id.listView);
        imageOptionList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_1, levels));

        imageOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                etPriority.setText(levels[i]);
                // For example, tapping "Medium" at index 2 stores priority 3.
                priority = i+1;
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }


    public void removePhoneKeypad() {
        // If a view already has focus, the keyboard is hidden first. Then the window is set so the
        // keyboard also stays hidden when the screen opens.
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            System.out.println("getCurrentFocus() in frag");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true consumes the home item here, so it is not passed on to super.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSubmit:
                if (validation()) {
                    // getFilledValues must run first, because it sets formattedDate, which is
                    // passed as the assigned date.
                    getFilledValues();
                    addTaskWebservice(etTask.getText().toString().trim(), userType, formattedDate);
                }

                break;

            case R.id.etEmpName:
                showEmployeeDropdownDialog();
                break;

            case R.id.etProject:
                showProjectDropdownDialog();
                break;
        }
    }

    public void getFilledValues() {
        dateAssigned = etDateAssigned.getText().toString();
        // Both values hold the field text unchanged; no date reformatting happens here.
        formattedDate = etDateAssigned.getText().toString();
        Log.e("Formatted data: ", formattedDate);
        taskName = etTask.getText().toString().trim();
    }

    public void addTaskWebservice(final String taskname, final String type, final String dateAssigned) {
        // The progress dialog cannot be cancelled by the user; each listener closes it when the
        // reply or error arrives.
        prog = new ProgressDialog(AddTaskActivity.this);
        prog.setMessage("Please Wait...");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.POST_ADD_TASK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();

                        Log.e("radd", response);
                        Log.d("client result", response);
                        // Any body containing "success" counts as success. from must be set before
                        // sendPush, which puts it in the message text. Only the task name is
                        // cleared, so the employee, project, priority and date stay for the next
                        // task.
                        if (response.toString().trim().contains("success")) {
                            from = sessionManager.getFromSessionManager("EMAIL");
                            sendPush();
                            Toast.makeText(getApplicationContext(), "Task added successfully", Toast.LENGTH_LONG).show();
                            etTask.setText("");
                        } else {
                            Toast.makeText(getApplicationContext(), "Task addition failed", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                // A timeout shows Volley's own message. Every other error shows the generic
                // failure text.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Task addition failed", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tname", taskname);
                // Read when Volley builds the body, so this sends the picked project if there is
                // one, otherwise the intent extra.
                params.put("projectId",stringProjectId);
                params.put("eid", employeeId);
                params.put("type", userType);
                params.put("date_assigned", dateAssigned);
                // Sent as text, for example "3" for Medium.
                params.put("task_priority", String.valueOf(priority));

                System.out.println("header :" + params);
                return params;
            }
        };

        VolleySingleton.getInstance(getApplicationContext()).addRequestToQueue(stringRequest);
    }

    public void sendPush() {
        System.out.println("from email: " + from);
        System.out.println("user type: " + userType);

        // Passes the session email, the picked employee's email, the "TASK_ADDITION" tag and the
        // employee's userType, along with two empty strings.
        Result.sendSinglePush(context, "New Task", "New task has been ADDED by " + from,from, toEmail, "TASK_ADDITION",userType,"","");
    }


    public void showProjectDropdownDialog() {
        // projectArrayList was copied once in onCreate, so this list shows the projects as they
        // were when the screen opened.
        dialog = new Dialog(this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);

        ListView lvEmployee = (ListView) dialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = (EditText) dialog.findViewById(R.id.inputSearch);

        projectArrayListNew.clear();

        for (int i = 0; i < projectArrayList.size(); i++) {
            projectArrayListNew.add(projectArrayList.get(i));
        }

        final ProjectDialogAdapter dialogAdapter = new ProjectDialogAdapter(context, projectArrayListNew);
        lvEmployee.setAdapter(dialogAdapter);

        lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the intent's project id; the next submit sends this one.
                stringProjectId = projectArrayListNew.get(position).getPid();
                String pname = projectArrayListNew.get(position).getPname();
                Log.e("projectname",pname);
                etProject.setText(pname);

                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

        // Each keystroke passes the whole search text to the project adapter's filter.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialogAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
