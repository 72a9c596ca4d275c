/*
 * Collects a task report (project, client, file name, description, date, start and end time) and
 * posts it for the signed-in employee. The client is picked from a searchable dialog built on
 * DashboardActivity.clientList. Tapping the project field posts the current clientId to fetch that
 * client's projects, and the reply opens a second searchable dialog. The dialog click handlers
 * store clientId and projectId in fields that submit later reads along with the text fields.
 * Submitting needs every field to pass validation and the end time to be strictly after the start
 * time; only then is the report queued on VolleySingleton.
 */
package com.renralor.technocode.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.dialog.ClientDialogAdapter;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalTime;
import org.json.JSONArray;

public class AddTaskReportActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etProjectName, etClientName, etFileName, etTaskDescription, etDate, etStartTime, etEndTime;
    Button btnSubmit;
    Context context;
    /**
     * Set only by the dialog click handlers: clientId by the client dialog and projectId by the
     * project dialog. Both are read again when the report is sent; clientId is also sent when
     * projects are fetched.
     */
    String projectId, clientId;
    SessionManager sessionManager;
    String employeeId = "";
    /**
     * Replaced on each successful project-list response, and read by showProjectDropdownDialog.
     */
    List<Project> projectList;
    ArrayList<Project> projectArrayList, projectArrayListNew;
    ArrayList<Client> clientArrayList, clientArrayListNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task_report);
        initToolBar();
        initView();
        initListener();

        // Depends on context having been assigned inside initToolBar, so initToolBar has to keep
        // running before this line.
        sessionManager = new SessionManager(context);
        employeeId = sessionManager.getUid();


    }

    public void initToolBar() {
        // Assigned first because initView's listeners, both dialogs and the session manager all
        // read this field.
        context = this;

        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Add Task Report");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initView() {
        projectArrayListNew = new ArrayList<>();
        clientArrayListNew = new ArrayList<>();

        etProjectName = findViewById(R.id.etProjectName);
        etClientName = findViewById(R.id.etClientName);
        etFileName = findViewById(R.id.etFileName);
        etTaskDescription = findViewById(R.id.etTaskDescription);
        etDate = findViewById(R.id.etDate);
        etStartTime = findViewById(R.id.etStartTime);
        etEndTime = findViewById(R.id.etEndTime);
        btnSubmit = findViewById(R.id.btnSubmit);


        // The date and time fields get their own listeners so each picker helper receives the
        // exact EditText it should write into, instead of going through onClick below.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatUtils.datePickerDialog1(v, etDate);
            }
        });

        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatUtils.timePickerDialog(v, etStartTime);
            }
        });

        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatUtils.timePickerDialog(v, etEndTime);
            }
        });
    }

    /**
     * Only these three views route through onClick; the date and time fields keep the listeners
     * set in initView.
     */
    public void initListener() {
        etProjectName.setOnClickListener(this);
        etClientName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.etProjectName:
                // The project dialog opens only after the network reply arrives. clientId holds
                // whatever the client dialog last set, or null before any client was picked.
                prepareData(clientId);
                break;

            case R.id.etClientName:
                showClientDropdownDialog();
                break;

            case R.id.btnSubmit:
                submitBtnAction(v);
                break;

            default:
                break;
        }
    }

    private void showClientDropdownDialog() {

        // Each opening works on a fresh copy of the static DashboardActivity.clientList.
        clientArrayList = new ArrayList<>(DashboardActivity.clientList);
        final Dialog dialog = new Dialog(context, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listview = dialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = dialog.findViewById(R.id.inputSearch);
        // clientArrayListNew is cleared and refilled with the same entries every time the dialog
        // opens.
        clientArrayListNew.clear();
        for (int i = 0; i < clientArrayList.size(); i++) {
            clientArrayListNew.add(clientArrayList.get(i));
        }

        final ClientDialogAdapter adapter = new ClientDialogAdapter(context, clientArrayList);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is looked up in clientArrayList, the same list instance handed to the
                // adapter.
                clientId = clientArrayList.get(position).getClient_id();
                String clientname = clientArrayList.get(position).getCname();
                Log.e("projectname", clientname);
                etClientName.setText(clientname);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();



        // Every keystroke passes the full current query text to the adapter's filter.
        inputSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s,int start,int count,int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter data using the adapter
                adapter.filter(s.toString());

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the hardware back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Mirrors showClientDropdownDialog but copies projectList. In this class it is called only
     * from prepareData's success path, after projectList has been assigned.
     */
    public void showProjectDropdownDialog() {

        projectArrayList = new ArrayList<>(projectList);
        final Dialog dialog = new Dialog(context, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listview = dialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = dialog.findViewById(R.id.inputSearch);
        projectArrayListNew.clear();
        for (int i = 0; i < projectArrayList.size(); i++) {
            projectArrayListNew.add(projectArrayList.get(i));
        }

        final ProjectDialogAdapter adapter = new ProjectDialogAdapter(context, projectArrayList);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                projectId = projectArrayList.get(position).getPid();
                String projectname = projectArrayList.get(position).getPname();
                Log.e("projectname", projectname);
                etProjectName.setText(projectname);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();

        inputSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s,int start,int count,int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter data using the adapter
                adapter.filter(s.toString());
            }
        });
    }


    /**
     * Nothing is sent unless isFormValid returns true; after that, the time check decides between
     * queuing the request and flagging the end field.
     */
    public void submitBtnAction(View v) {

        if (isFormValid() == true) {

            if (timeComparison() == true) {
                hitVolleyApi(context);
            } else {
                etEndTime.setError("End Time should be greater than Start time");
            }
        }
    }

    private boolean timeComparison() {

        // Both fields must parse as Joda LocalTime text such as 14:05. isAfter is strict, so a
        // start and end of 14:05 and 14:05 return false and the end field shows the error.
        LocalTime startTime = LocalTime.parse(etStartTime.getText().toString());
        LocalTime endTime = LocalTime.parse(etEndTime.getText().toString());
        return endTime.isAfter(startTime);
    }

    protected boolean isFormValid() {

        // All seven checks run with no early return. The result is false if any single
        // Validate.isEmpty call returns false.
        boolean valid = true;
        if (Validate.isEmpty(etProjectName) == false) {
            valid = false;
        }

        if (Validate.isEmpty(etClientName) == false) {
            valid = false;
        }

        if (Validate.isEmpty(etFileName) == false) {
            valid = false;
        }

        if (Validate.isEmpty(etTaskDescription) == false) {
            valid = false;
        }

        if (Validate.isEmpty(etDate) == false) {
            valid = false;
        }

        if (Validate.isEmpty(etStartTime) == false) {
            valid = false;
        }

        if (Validate.isEmpty(etEndTime) == false) {
            valid = false;
        }

        Log.e("validation: ", String.valueOf(valid));
        return valid;
    }

    private void hitVolleyApi(Context context) {
        // Sends the employee, project and client ids plus five field texts. A reply containing the
        // substring success shows a toast and closes the activity; any other reply leaves the form
        // open with no message.
        StringRequest stringRequest = VolleyPostRequests.submitClientTask(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                if (response.contains("success")) {
                    Toast.makeText(AddTaskReportActivity.this.context, "Success", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, employeeId, projectId, clientId, etFileName.getText().toString(), etTaskDescription.getText().toString(), etDate.getText().toString(), etStartTime.getText().toString(), etEndTime.getText().toString());
        // Queued under the tag AddTaskReport.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, "AddTaskReport");


    }

    public void prepareData(final String client_id) {
        // Each call, one per tap on the project field, goes through the app's one request queue.
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.main_project_list_client,
                new Response.Listener<String>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    public void onResponse(String response) {

                        try {
                            projectArrayList = new ArrayList<>();
                            // Throws if the response is not a JSON array
                            new JSONArray(response);

                            Gson gson = new GsonBuilder().create();

                            // Gson maps each array element to a Project. Arrays.asList yields a
                            // fixed-size list, which showProjectDropdownDialog copies into an
                            // ArrayList before use.
                            projectList = Arrays.asList(gson.fromJson(response, Project[].class));

                            showProjectDropdownDialog();

                        } catch (Exception e) {
                            // A parse or mapping failure shows the exception message in a long
                            // toast, and no dialog opens.
                            Toast.makeText(AddTaskReportActivity.this.context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors are ignored
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as the client_id form field of the POST body.
                params.put("client_id", client_id);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }
}
