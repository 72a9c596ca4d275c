/*
 * Lets the user add a submodule: pick a project from a searchable list copied from
 * DashboardActivity.projectList, then pick a module fetched from the server for that project, fill
 * two dates and a description, and post them. projectId and moduleId are the state linking these
 * steps. Picking a project sets projectId and clears moduleId, the module fetch needs projectId,
 * and submit sends moduleId. Both ids are saved and restored through the instance state. A
 * response body containing "success" closes the screen; any other outcome leaves it open with a
 * toast.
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
import com.renralor.technocode.adapter.ModuleDialogAdapter;
import com.renralor.technocode.adapter.dialog.ProjectDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.Module;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for both pickers, both date fields and the submit
 * button, and onClick dispatches on the view id.
 */
public class AddSubModuleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AddSubModuleActivity";

    /**
     * The project and module fields get their text from the two dialogs, and the two date fields
     * from DateFormatUtils.datePickerDialog.
     */
    EditText etProjectName,etProjectModule,etStartDate,etAssignedDate,etDescription;
    Button btnSubmit;

    /**
     * projectId is null until a project is picked. moduleId is null until a module is picked, and
     * it is reset to null whenever the project changes.
     */
    String projectId,moduleId;
    /**
     * A new copy of DashboardActivity.projectList is made each time the project dialog opens. The
     * adapter shows it, and a tapped position is looked up in it.
     */
    ArrayList<Project> projectArrayList;
    ArrayList<Project> projectArrayListNew;

    /**
     * Null until the first module response arrives. Each response replaces it with a new list,
     * which showModuleDialog and its click listener read.
     */
    List<Module> moduleList = null;

    ListView lvModule;
    /**
     * Set to the activity in initToolBar, so initToolBar must run before any dialog, toast or
     * adapter uses it; onCreate calls it first.
     */
    Context context ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_submodule);
        initToolBar();

        initView();
        initListener();
        // On a first launch there is no saved state and both ids stay null. The keys match the
        // ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            projectId = savedInstanceState.getString("project_id");
            moduleId = savedInstanceState.getString("module_id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("project_id", projectId);
        outState.putString("module_id", moduleId);
    }

    /**
     * Must run after initView, because it registers on the fields that initView looks up.
     */
    public void initListener() {
        etProjectName.setOnClickListener(this);
        etProjectModule.setOnClickListener(this);
        etStartDate.setOnClickListener(this);
        etAssignedDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public void initView() {
        // Created once here so that showProjectDropdownDialog can clear and refill it on every
        // open.
        projectArrayListNew = new ArrayList<Project>();

        etProjectName = findViewById(R.id.etProjectName);
        etProjectModule = findViewById(R.id.etProjectModule);
        etStartDate = findViewById(R.id.etStartDate);
        etAssignedDate = findViewById(R.id.etAssignedDate);
        etDescription = findViewById(R.id.etDescription);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    public void initToolBar() {
        context = this;

        Toolbar toolbar = findViewById(R.id.abMain);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("Add SubModule");
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow runs the back action. The item is still passed on to super, and super's
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.etProjectName:
                showProjectDropdownDialog();
                break;

            case R.id.etProjectModule:
                showModuleDropdownDialog();
                break;

            case R.id.etStartDate:
                // Both date fields use the same picker helper, which gets the tapped view and the
                // field to fill.
                DateFormatUtils.datePickerDialog(view,etStartDate);
                break;

            case R.id.etAssignedDate:
                DateFormatUtils.datePickerDialog(view,etAssignedDate);
                break;

            case R.id.btnSubmit:
                // The request is posted only when validation returns true; otherwise nothing is
                // sent.
                if (validation()) {
                    hitAddModuleApi();
                }
                break;
        }
    }

    /**
     * Returns true only when Validate.isEmpty returns true for all five fields. valid starts as
     * the result for the project name, and any later field whose call returns false forces it to
     * false. For example, results true, true, false, true, true give false. There is no early
     * return, so all five calls run every time.
     */
    protected boolean validation() {
        boolean valid = Validate.isEmpty(etProjectName);

        if (!Validate.isEmpty(etProjectModule)) {
            valid = false;
        }

        if (!Validate.isEmpty(etDescription)) {
            valid = false;
        }

        if (!Validate.isEmpty(etStartDate)) {
            valid = false;
        }

        if (!Validate.isEmpty(etAssignedDate)) {
            valid = false;
        }

        Log.e("validation: ",String.valueOf(valid));
        return valid;
    }

    public void showProjectDropdownDialog() {
        // The list is copied on each open rather than once, so the dialog shows
        // DashboardActivity.projectList as it is at that moment.
        projectArrayList = new ArrayList<Project>(DashboardActivity.projectList);

        final Dialog dialog = new Dialog(context, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);

        ListView lvEmployee = (ListView) dialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = (EditText) dialog.findViewById(R.id.inputSearch);

        // Emptied before refilling so that no entries from an earlier open remain.
        projectArrayListNew.clear();

        for (int i = 0; i < projectArrayList.size(); i++) {
            projectArrayListNew.add(projectArrayList.get(i));
        }

        // The adapter and the click listener both use projectArrayList, so a tapped position is
        // read from the same list the adapter was built on.
        final ProjectDialogAdapter dialogAdapter = new ProjectDialogAdapter(context, projectArrayList);
        lvEmployee.setAdapter(dialogAdapter);

        lvEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // projectId stays null until a row is picked here, and showModuleDropdownDialog
                // will not fetch modules before that. A module picked for another project is
                // cleared, so it is picked again for this one.
                projectId = projectArrayList.get(position).getPid();
                moduleId = null;
                etProjectModule.setText("");
                String pname = projectArrayList.get(position).getPname();
                Log.e("projectname",pname);
                etProjectName.setText(pname);

                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

        // The watcher is attached after show. Each keystroke passes the whole search text to the
        // adapter's filter.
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

    public void showModuleDropdownDialog()
    {
        // Modules are fetched again on every tap. The dialog opens from the fetch response, not
        // from here.
        if (projectId != null)
        {
            getModuleList();
        }

        else {
            Toast.makeText(context, "Please select project first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Its only caller is the module fetch response, and only after at least one module arrived, so
     * moduleList is non-null and not empty here.
     */
    public void showModuleDialog()
    {
        final Dialog dialog = new Dialog(context, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);

        lvModule = (ListView) dialog.findViewById(R.id.lvEmployee);

        // Each fetch builds a new dialog and adapter, and lvModule points to the latest one.
        ModuleDialogAdapter moduleDialogAdapter = new ModuleDialogAdapter(context, moduleList);
        lvModule.setAdapter(moduleDialogAdapter);

        lvModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // moduleId is what submit sends as module_id. It stays null until a module is
                // chosen here, and validation keeps submit back until then.
                moduleId = moduleList.get(i).getId();
                String moduleName = moduleList.get(i).getDesc();

                etProjectModule.setText(moduleName);
                etProjectName.setError(null);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    public void hitAddModuleApi()
    {
        final ProgressDialog prog = new ProgressDialog(this);
        prog.setMessage("Please Wait...");
        // The user cannot dismiss this dialog. Only the response and error listeners close it.
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,IUrls.INSERT_SUBMODULE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();

                        Log.d("add module", response);
                        // Any body that contains the text "success" counts as success. finish then
                        // closes the screen.
                        if (response.toString().trim().contains("success")) {
                            Toast.makeText(context, "Submodule added successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                // A timeout shows Volley's own error message. Every other error shows the generic
                // failure text.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("module_id", moduleId);
                params.put("description", etDescription.getText().toString());
                params.put("dt_assign",etAssignedDate.getText().toString());
                params.put("dt_started",etStartDate.getText().toString());

                System.out.println("header :" + params);
                return params;
            }
        };

        // Each request goes through the app's one request queue.
        VolleySingleton.getInstance(getApplicationContext()).addRequestToQueue(stringRequest);
    }

    /**
     * Posts projectId and builds moduleList from the JSON array in the reply. The module dialog
     * opens only from here.
     */
    public void getModuleList() {
        final ProgressDialog prog = new ProgressDialog(this);
        prog.setMessage("Please Wait...");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, IUrls.GET_MODULE_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();

                        // A new list for each response, so modules of an earlier project never
                        // remain.
                        moduleList = new ArrayList<>();

                        try {
                            // The reply must be a JSON array of objects with id, description and
                            // status. For example, [{"id":"7","description":"Login","status":"1"}]
                            // gives one module and opens the dialog. A non-array body or a missing
                            // key throws JSONException, which is only logged, so neither the
                            // dialog nor a toast appears.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject jsonObject = array.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String desc = jsonObject.getString("description");
                                String status = jsonObject.getString("status");

                                //creating a module from the values of the json object
                                Module module = new Module(id,desc,status);

                                moduleList.add(module);
                            }
                            // An empty array means the project has no modules, so the user is told
                            // to add one instead of being shown an empty list.
                            if (moduleList.size() > 0)
                            {
                                showModuleDialog();
                            }

                            else {
                                Toast.makeText(context,"Please add module first", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("moduleList",response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prog.dismiss();
                        // Only a timeout gets a toast. For other errors the progress dialog simply
                        // closes.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read at send time. showModuleDropdownDialog starts this request only when
                // projectId is non-null.
                params.put("project_id", projectId);

                return params;
            }
        };

        VolleySingleton.getInstance(getApplicationContext()).addRequestToQueue(stringRequest);
    }
}
