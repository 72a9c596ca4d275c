/*
 * Collects seven client fields, runs six checks on Submit and posts all seven fields as form
 * parameters to IUrls.INSERT_CLIENT through VolleySingleton. initToolBar sets the context field,
 * so it has to run before hitAddClientApi, which builds its progress dialog, toasts and queue
 * lookup from that field. While the request is in flight a non-cancelable progress dialog covers
 * the form. Either listener dismisses it, and only a response containing "success" closes the
 * screen.
 */
package com.renralor.technocode.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Admin form that adds a client (with the login the client uses) and closes on success.
 */
public class AddClientActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AddClientActivity";
    /**
     * Set in initToolBar, not at declaration, so it stays null until onCreate has called that
     * method.
     */
    Context context;
    EditText etClientName, etClientAddress, etClientEmail, etClientPassword, etClientContactNo, etCompanyName, etGSTNumber;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);
        initToolBar();
        initView();
    }

    public void initToolBar() {
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Add Client");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initView() {
        etClientName = findViewById(R.id.etClientName);
        etClientAddress = findViewById(R.id.etClientAddress);
        etClientEmail = findViewById(R.id.etClientEmail);
        etClientPassword = findViewById(R.id.etClientPassword);
        etClientContactNo = findViewById(R.id.etClientContactNo);
        etCompanyName = findViewById(R.id.etCompanyName);
        etGSTNumber = findViewById(R.id.etGSTNumber);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The request is sent only when isFormValid passes. A click from any other view does
        // nothing here.
        if (v.getId() == R.id.btnSubmit && isFormValid())
            hitAddClientApi();
    }

    protected boolean isFormValid() {
        // Each check runs even after an earlier one fails, so every field is checked in one pass
        // instead of stopping at the first failure. The GST number has no check, so it can be sent
        // empty.
        boolean validate = true;
        if (!Validate.isEmpty(etClientName)) validate = false;
        if (!Validate.isEmpty(etClientAddress)) validate = false;
        if (!Validate.isEmailAddress(etClientEmail, true)) validate = false;
        if (!Validate.isEmpty(etClientPassword)) validate = false;
        if (!Validate.isPhoneNumber(etClientContactNo, true)) validate = false;
        if (!Validate.isEmpty(etCompanyName)) validate = false;
        Log.e("validation: ", String.valueOf(validate));
        return validate;
    }

    private void hitAddClientApi() {
        // The dialog is final so both listeners can dismiss it. setCancelable(false) keeps the
        // form blocked, and stops a second submit, until the server answers or Volley reports an
        // error.
        final ProgressDialog prog = new ProgressDialog(context);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest request = new StringRequest(Request.Method.POST, IUrls.INSERT_CLIENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        Log.e(TAG, response);
                        // This is a substring test, not a parsed status: any body containing
                        // "success" anywhere counts. Any other body, including an empty one, is
                        // treated as failure and leaves the form open so the user can try again.
                        if (response.contains("success")) {
                            Toast.makeText(context, "Client added successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "Client addition failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                Toast.makeText(context, "Client addition failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cname", etClientName.getText().toString().trim());
                params.put("caddress", etClientAddress.getText().toString().trim());
                params.put("email", etClientEmail.getText().toString().trim());
                params.put("password", etClientPassword.getText().toString());
                params.put("ccontact", etClientContactNo.getText().toString().trim());
                params.put("company", etCompanyName.getText().toString().trim());
                params.put("gst_no", etGSTNumber.getText().toString().trim());
                return params;
            }
        };
        // Queuing starts the request. Volley delivers the response and error callbacks on the main
        // thread, which is why they can touch the dialog and show toasts directly.
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolBar acts like the back key and leaves without sending
        // anything.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
