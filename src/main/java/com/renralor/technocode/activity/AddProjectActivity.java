/*
 * Collects project details, a client chosen from a searchable dialog and two picked dates, runs
 * seven checks and posts eight parameters to IUrls.INSERT_PROJECT. The client name field only
 * displays the choice; clientId, which is set only by a tap in the dialog, is what goes out as
 * client_id. getParams converts the picker dates from day-month-year to year-month-day through
 * toYmd, so the conversion happens at send time. As in AddClientActivity, context is set in
 * initToolBar, a non-cancelable progress dialog covers the request, and only a response containing
 * "success" closes the screen.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.dialog.ClientDialogAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.date_util.DateUtils;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Admin form that adds a project for a client picked from DashboardActivity.clientList and closes
 * on success.
 */
public class AddProjectActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AddProjectActivity";
    Context context;
    EditText etProjectName, etProjectType, etClientName, etProjectCost, etConfirmDate, etTimeToComplete, etDeliveryDate, etMaintenance;
    Button btnSubmit;
    /**
     * Id of the client last tapped in the dialog; null until a tap happens.
     */
    String clientId;
    /**
     * Shared by the dialog adapter and the item tap listener, and replaced each time the dialog
     * opens.
     */
    ArrayList<Client> clientArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project);
        initToolBar();
        initView();
    }

    public void initToolBar() {
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Add Project");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initView() {
        etProjectName = findViewById(R.id.etProjectName);
        etProjectType = findViewById(R.id.etProjectType);
        etClientName = findViewById(R.id.etClientName);
        etProjectCost = findViewById(R.id.etProjectCost);
        etConfirmDate = findViewById(R.id.etConfirmDate);
        etTimeToComplete = findViewById(R.id.etTimeToComplete);
        etDeliveryDate = findViewById(R.id.etDeliveryDate);
        etMaintenance = findViewById(R.id.etMaintenance);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Tapping the client field or either date field opens a picker that fills that field. All
        // four listeners go through onClick below.
        etClientName.setOnClickListener(this);
        etConfirmDate.setOnClickListener(this);
        etDeliveryDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id: the client field opens the search dialog, each date
        // field opens a date picker that writes into that same field, and Submit sends only if
        // every check passes.
        switch (v.getId()) {
            case R.id.etClientName:
                showClientDropdownDialog();
                break;
            case R.id.etConfirmDate:
                DateFormatUtils.datePickerDialog(v, etConfirmDate);
                break;
            case R.id.etDeliveryDate:
                DateFormatUtils.datePickerDialog(v, etDeliveryDate);
                break;
            case R.id.btnSubmit:
                if (isFormValid())
                    hitAddProjectApi();
                break;
        }
    }

    private void showClientDropdownDialog() {
        // Copying the shared list here, on every opening, means each dialog starts from the full
        // current list and drops any filtering left by an earlier search, without the search ever
        // changing DashboardActivity.clientList.
        clientArrayList = new ArrayList<>(DashboardActivity.clientList);
        final Dialog dialog = new Dialog(context, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listview = dialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = dialog.findViewById(R.id.inputSearch);
        final ClientDialogAdapter adapter = new ClientDialogAdapter(context, clientArrayList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter filters clientArrayList in place, so position indexes it directly.
                clientId = clientArrayList.get(position).getClient_id();
                // Filling the field satisfies its validation check. Clearing the error removes any
                // message left by an earlier failed submit.
                etClientName.setText(clientArrayList.get(position).getCname());
                etClientName.setError(null);
                dialog.dismiss();
            }
        });
        // Dismissing the dialog with back or an outside tap leaves the field text and clientId
        // unchanged.
        dialog.setCancelable(true);
        dialog.show();

        // Each change passes the whole current query string, not just the edited characters, to
        // adapter.filter.
        inputSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }
        });
    }

    protected boolean isFormValid() {
        // All seven checks run, so every failing field is visited in one pass. Maintenance has no
        // check and can be sent empty.
        boolean valid = true;
        if (!Validate.isEmpty(etProjectName)) valid = false;
        if (!Validate.isEmpty(etProjectType)) valid = false;
        if (!Validate.isEmpty(etClientName)) valid = false;
        if (!Validate.isEmpty(etProjectCost)) valid = false;
        if (!Validate.isEmpty(etConfirmDate)) valid = false;
        if (!Validate.isEmpty(etTimeToComplete)) valid = false;
        if (!Validate.isEmpty(etDeliveryDate)) valid = false;
        Log.e("validation: ", String.valueOf(valid));
        return valid;
    }

    /**
     * The pickers write dd-MM-yyyy; the project lists read dates as yyyy-MM-dd.
     */
    private String toYmd(EditText editText) {
        String text = editText.getText().toString();
        // When formateDate yields null, the original text is sent as it is, so the parameter is
        // never null because of a failed conversion.
        String ymd = DateUtils.formateDate(text, DateUtils.dmy, DateUtils.ymd);
        return ymd == null ? text : ymd;
    }

    private void hitAddProjectApi() {
        // The dialog is final so both listeners can dismiss it. Because it can't be cancelled, a
        // second submit can't be made while the request is pending.
        final ProgressDialog prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest request = new StringRequest(Request.Method.POST, IUrls.INSERT_PROJECT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        Log.e(TAG, response);
                        // The same substring test as in AddClientActivity: any other body shows a
                        // failure toast and keeps the form filled in.
                        if (response.contains("success")) {
                            Toast.makeText(context, "Project added successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "Project addition failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                Toast.makeText(context, "Project addition failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pname", etProjectName.getText().toString().trim());
                params.put("ptype", etProjectType.getText().toString().trim());
                params.put("client_id", clientId);
                params.put("pcost", etProjectCost.getText().toString().trim());
                params.put("p_confirmdate", toYmd(etConfirmDate));
                params.put("timetocomplete", etTimeToComplete.getText().toString().trim());
                params.put("p_dateofdelivery", toYmd(etDeliveryDate));
                params.put("p_maintain", etMaintenance.getText().toString().trim());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key and leaves without sending anything.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
