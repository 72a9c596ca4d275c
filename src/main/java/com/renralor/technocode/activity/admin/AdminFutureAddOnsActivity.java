/*
 * Shows client change requests to an admin, loaded through
 * VolleyPostRequests.adminClientRequestChange into a RecyclerView. initToolBar also sets the
 * session, userId and the application context that setUpRecyclerView, the connectivity check and
 * every request rely on, so it runs first in onCreate. dialogAddRemarkAndSubmit collects a
 * non-empty remark and posts it with the row id and userId; a reply containing "success" reloads
 * the list and closes the dialog. hitUndoClientRequestChangeApi posts the current adminRemarks for
 * an id and reloads on success.
 */
package com.renralor.technocode.activity.admin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.client.AdminClientRequestChangeAdapter;
import com.renralor.technocode.models.AdminClientRequestChange;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.Arrays;
import java.util.List;

public class AdminFutureAddOnsActivity extends AppCompatActivity {

    Button btnDialogSubmit;
    /**
     * Remarks dialog of the latest call; the update callback dismisses whichever dialog this holds
     * when its reply arrives.
     */
    Dialog dialog;
    EditText etDialogRemarks;
    AdminClientRequestChangeAdapter adminClientRequestChangeAdapter;
    Context context;
    SessionManager sessionManager;
    private ProgressDialog prog;
    /**
     * Holds the last validated remark; undo also sends this value, so it is empty until a remark
     * has been submitted.
     */
    String adminRemarks = "";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Tag passed with each of the three requests this activity queues.
     */
    private String TAG = "AdminFutureAddOnsActivity";
    private String userId;
    /**
     * Fixed-size list backed by the parsed array; replaced on each successful load.
     */
    private List<AdminClientRequestChange> adminClientRequestChangeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_view_support);
        // Must precede setUpRecyclerView and the connectivity check because it assigns context; if
        // called later, context would still be null in those steps.
        initToolBar();
        setUpRecyclerView();
        if (Utils.isConnectedToInternet(context))
            hitVolleyApi();
        else
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
    }

    private void setUpRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvProjectSupport);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only the layout manager is configured here; hitVolleyApi attaches the adapter once data
        // arrives.
        recyclerView.setHasFixedSize(true);
    }

    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        userId = sessionManager.getUid();
        // The application context, not the activity, is stored as context for the adapter and the
        // requests.
        context = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Future Add-ons");
        ab.setDisplayHomeAsUpEnabled(true);

    }

    public void dialogAddRemarkAndSubmit(final String id) {
        // Built on the activity rather than the stored application context, because a Dialog needs
        // an activity window to show.
        dialog = new Dialog(AdminFutureAddOnsActivity.this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_review);
        etDialogRemarks = (EditText) dialog.findViewById(R.id.etRemarks);
        btnDialogSubmit = (Button) dialog.findViewById(R.id.btn_submit);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_cancel);

        btnDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank remarks keep the dialog open and send nothing.
                if (dialogValidation()) {
                    adminRemarks = etDialogRemarks.getText().toString();
                    hitUpdateProjectRemarksApi(id);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //now that the dialog is set up, it's time to show it
        dialog.setCancelable(true);
        dialog.show();
    }

    protected boolean dialogValidation() {
        boolean validation = Validate.hasText(etDialogRemarks);
        Log.e("validation: ", String.valueOf(validation));
        return validation;
    }

    public void hitUpdateProjectRemarksApi(String id) {
        StringRequest stringRequest = VolleyPostRequests.updateStatusOfClientRequestChanges(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("clientRequestChange", result);
                // Any reply containing "success" reloads the list and closes the dialog; otherwise
                // the dialog stays open.
                if (result.contains("success")) {
                    hitVolleyApi();
                    dialog.dismiss();
                }
            }
        }, id, userId, adminRemarks);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    public void hitUndoClientRequestChangeApi(String id) {
        // Sends the current adminRemarks with the id; on success it only reloads the list, with no
        // dialog to close.
        StringRequest stringRequest = VolleyPostRequests.undoClientRequestChange(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("clientRequestChange", result);
                if (result.contains("success")) {
                    hitVolleyApi();
                }
            }
        }, id, userId, adminRemarks);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    public void hitVolleyApi() {
        // There is no progress dialog or error handler here. Only a successful response holding a
        // JSON array replaces the list and the adapter.
        StringRequest stringRequest = VolleyPostRequests.adminClientRequestChange(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Gson gson = new GsonBuilder().create();
                try {
                    //Parse the JSON array into AdminClientRequestChange objects; any other reply keeps the current list
                    adminClientRequestChangeList = Arrays.asList(gson.fromJson(result, AdminClientRequestChange[].class));

                    // A fresh adapter is built on each load and set on the recycler, so the new
                    // list replaces the old one.
                    adminClientRequestChangeAdapter = new AdminClientRequestChangeAdapter(context, adminClientRequestChangeList);
                    recyclerView.setAdapter(adminClientRequestChangeAdapter);
                    adminClientRequestChangeAdapter.notifyDataSetChanged();
                    Log.e("ClientRequestChangeList", adminClientRequestChangeList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in initToolBar, acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
