/*
 * Lets the user pick a project from a searchable dialog, fill in a description and two dates, and
 * post them as a form to IUrls.INSERT_MODULE. Picking a row stores the project's id in projectId,
 * and getParams sends that id as project_id; the name field only shows the chosen name. onClick
 * sends taps to the project dialog, to the date pickers or, after validation, to hitAddModuleApi.
 * The screen closes after a reply that contains "success".
 */
package com.renralor.technocode.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddModuleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AddModuleActivity" ;
    Context context;
    EditText etProjectName, etStartDate, etDescription, etAssignedDate, etEmpName;
    Button btnSubmit;
    ProjectDialogAdapter adapter;
    /**
     * Assigned when a project row is picked in the dialog, and kept across a recreation of the
     * screen with the name text. getParams sends whatever it holds.
     */
    String projectId;
    /**
     * Rebuilt on each opening of the dialog, and indexed by the tapped row position when a project
     * is picked.
     */
    ArrayList<Project> projectArrayList ;
    ArrayList<Project> projectArrayListNew = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_module);
        initToolBar();
        initView();
        initListener();
        // Restored after the views are set up. Without a saved bundle, projectId stays null until
        // a project is picked.
        if (savedInstanceState != null)
            projectId = savedInstanceState.getString("project_id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("project_id", projectId);
    }

    public void initListener()
    {
        etProjectName.setOnClickListener(AddModuleActivity.this);
        etStartDate.setOnClickListener(AddModuleActivity.this);
        etAssignedDate.setOnClickListener(AddModuleActivity.this);
        btnSubmit.setOnClickListener(AddModuleActivity.this);
    }

    public void initView()
    {
        etProjectName = findViewById(R.id.etProjectName);
        etStartDate = findViewById(R.id.etStartDate);
        etAssignedDate = findViewById(R.id.etAssignedDate);
        etDescription = findViewById(R.id.etDescription);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    public void initToolBar()
    {
        // context is assigned here, and onCreate calls this method first, so ProjectDialogAdapter
        // and the success toast receive a non-null context.
        context = AddModuleActivity.this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setTitle("Add Module");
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

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.btnSubmit: {
                if (validation())
                    hitAddModuleApi();
                break;
            }

            case R.id.etProjectName:
               showProjectDropdownDialog();

                break;

            case R.id.etAssignedDate:
                DateFormatUtils.datePickerDialog(view, etAssignedDate);
                break;

            case R.id.etStartDate:
                DateFormatUtils.datePickerDialog(view, etStartDate);
                break;
        }

    }

    protected boolean validation() {
        boolean ret = true;

        // All four checks run. Only the name field's text is checked here, not projectId itself.
        if (!Validate.isEmpty(etProjectName))
            ret = false;

        if (!Validate.isEmpty(etDescription))
            ret = false;

        if (!Validate.isEmpty(etStartDate))
            ret = false;

        if (!Validate.isEmpty(etAssignedDate))
            ret = false;

      Log.e("validation: ", String.valueOf(ret));
        return ret;
    }

    public void showProjectDropdownDialog()
    {
        // Copies the dashboard's project list each time the dialog opens, so the dialog works on
        // its own copy.
        projectArrayList = new ArrayList<>(DashboardActivity.projectList);

        final Dialog dialog = new Dialog(AddModuleActivity.this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        final ListView lvEmployee = dialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = dialog.findViewById(R.id.inputSearch);

        projectArrayListNew.clear();
        for (int i=0; i<projectArrayList.size(); i++)
            projectArrayListNew.add(projectArrayList.get(i));


        // The adapter is rebuilt on each opening, and the search box's listener below calls its
        // filter on every change to the text.
        adapter = new ProjectDialogAdapter(context, projectArrayList);

        lvEmployee.setAdapter(adapter);

        lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The id and the name both come from projectArrayList at the tapped position.
                projectId = projectArrayList.get(position).getPid();
                String  projectname = projectArrayList.get(position).getPname();
                Log.e("projectname", projectname);
                etProjectName.setText(projectname);
                // The adapter is dropped once a project is picked; the next opening of the dialog
                // builds a new one.
                adapter = null;
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
            {
                adapter.filter(cs.toString());
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    public void hitAddModuleApi()
    {
        final ProgressDialog prog;
        prog = new ProgressDialog(AddModuleActivity.this);
        prog.setMessage("Please Wait...");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        // A POST, so getParams supplies the form body.
        StringRequest request = new StringRequest(Request.Method.POST, IUrls.INSERT_MODULE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before the reply is checked, so it never stays
                // open after a response.
                prog.dismiss();

                Log.e("radd", response);
                Log.d("add module", response);

                // Success means the word "success" appears anywhere in the reply. Any other reply
                // keeps the form open so it can be sent again.
                if(response.toString().trim().contains("success"))
                {
                    Toast.makeText(AddModuleActivity.this.context,"Module Added successfully",Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Operation failed",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                // Only a timeout shows a message. Other errors just close the progress dialog.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError
            {
                // projectId is whatever the dialog or the saved state last set. It is read when
                // Volley builds the body, together with the current field texts.
                Map<String, String> params = new HashMap<>();
                params.put("project_id", projectId);
                params.put("description", etDescription.getText().toString());
                params.put("dt_assign", etAssignedDate.getText().toString());
                params.put("dt_started", etStartDate.getText().toString());

                System.out.println("header :" + params);
                return params;
            }
        };

        // the app's one request queue
        VolleySingleton.getInstance(getApplicationContext()).addRequestToQueue(request);
    }




}
