/*
 * Lists document error corrections fetched from the admin changes endpoint and lets an admin
 * review one by tapping it. A tap stores the row's pid, queues a client-info request whose reply
 * fills toEmail, and then opens a remarks dialog for the row id. Submitting a non-empty remark
 * posts it with userId. A reply containing "success" sends a push from fromEmail to toEmail,
 * reloads the list and closes the dialog. The tap handler and the update callback share the fields
 * clientDocumentStatusList, dialog, adminRemarks and toEmail, so the list must have loaded and a
 * dialog been shown before those paths run.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.AdminDocumentStatusAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.client.ClientDocumentStatus;
import com.renralor.technocode.models.client.ClientSupportPreview;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.utils.WidgetUtils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminDocumentStatusActivity extends AppCompatActivity {

    /**
     * Pid of the most recently tapped row, passed to the client-info lookup.
     */
    String projectId;
    /**
     * Remarks dialog of the latest tap; the update callback dismisses whichever dialog this holds
     * when its reply arrives.
     */
    Dialog dialog;
    EditText etDialogRemarks;
    Button btnDialogSubmit;
    AdminDocumentStatusAdapter adminDocumentStatusAdapter;
    Context context;
    SessionManager sessionManager;
    private ProgressDialog prog;
    private ArrayList<ClientSupportPreview> clientSupportPreviewArrayList;
    /**
     * Remark text copied from the dialog only after validation passes; starts empty.
     */
    String adminRemarks = "";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private String TAG = "AdminDocumentStatusActivity";
    private String userId;
    /**
     * Fixed-size list backed by the array Gson returns, replaced on each successful reload and
     * indexed by tap position.
     */
    private List<ClientDocumentStatus> clientDocumentStatusList;
    /**
     * Recipient of the review push, set asynchronously by hitGetClientInfoApi; it keeps its
     * previous value until a new reply is parsed.
     */
    String toEmail;
    /**
     * Sender address read once from the session under the "EMAIL" key.
     */
    String fromEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_view_support);
        // Runs before the recycler setup because it assigns context, which the layout manager, the
        // connectivity check and every request use.
        initSessionAndContext();
        initToolBar();
        recyclerView = (RecyclerView) findViewById(R.id.rvProjectSupport);
        clientSupportPreviewArrayList = new ArrayList<>();
        setUpRecyclerView();
        // Without a connection nothing is requested and no retry is scheduled here, so the list
        // stays empty.
        if (Utils.isConnectedToInternet(context))
            hitVolleyApi();
        else
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
    }

    private void setUpRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The position comes from the adapter built on this same list, so it indexes the
                // row that was touched.
                ClientDocumentStatus clientDocumentStatus = clientDocumentStatusList.get(position);
                String id = clientDocumentStatus.getId();
                projectId = clientDocumentStatus.getPid();
                // Queued before the dialog opens; its reply sets toEmail, which sendPush reads
                // later, so the push reaches this row's client only if that reply arrives before
                // the update succeeds.
                hitGetClientInfoApi(projectId);
                dialogAddRemarkAndSubmit(id);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Doc Error Correction");
        ab.setDisplayHomeAsUpEnabled(true);
    }

    public void initSessionAndContext() {
        context = this;
        sessionManager = new SessionManager(context);
        userId = sessionManager.getUid();
        fromEmail = sessionManager.getFromSessionManager("EMAIL");
    }

    public void dialogAddRemarkAndSubmit(final String id) {
        // A new dialog is created on every tap and replaces the field, so only the latest one can
        // be dismissed by the update callback.
        dialog = new Dialog(AdminDocumentStatusActivity.this, R.style.hidetitle);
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
        StringRequest stringRequest = VolleyPostRequests.updateAdminDocumentErrorChanges(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("rehfsdhf", result);
                // Success is detected by substring, so any reply containing "success" counts. The
                // push goes out first, then the list reloads and the dialog closes; any other
                // reply leaves the dialog open for another try.
                if (result.contains("success")) {
                    sendPush();
                    hitVolleyApi();
                    dialog.dismiss();
                }
            }
        }, id, userId, adminRemarks);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    public void hitUndoProjectRemarksApi(String id) {
        // Clears the review by sending an empty remark for the id; on success only the list
        // reloads, with no push and no dialog to close.
        StringRequest stringRequest = VolleyPostRequests.undoAdminDocumentErrorChanges(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("rehfsdhf", result);
                if (result.contains("success")) {
                    hitVolleyApi();
                }
            }
        }, id, userId, "");
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    private void hitVolleyApi() {
        // A new blocking progress dialog is shown on each load; the response and error listeners
        // both dismiss it first, so it closes even when parsing later fails.
        prog = new ProgressDialog(AdminDocumentStatusActivity.this);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.ADMIN_DOC_CHANGES_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prog.dismiss();
                        Gson gson = new GsonBuilder().create();
                        try {
                            //Parse the JSON array into ClientDocumentStatus objects; any other reply keeps the current list
                            clientDocumentStatusList = Arrays.asList(gson.fromJson(response, ClientDocumentStatus[].class));

                            // A new adapter is attached on every reload instead of updating the
                            // old one, so the view always shows the freshly parsed array.
                            adminDocumentStatusAdapter = new AdminDocumentStatusAdapter(context, clientDocumentStatusList);
                            recyclerView.setAdapter(adminDocumentStatusAdapter);
                            adminDocumentStatusAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prog.dismiss();
                        // Only timeouts are reported to the user; other errors just close the
                        // progress dialog.
                        if(error instanceof TimeoutError){
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The list request carries no form fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Queued without the TAG that the other requests in this activity pass.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    /**
     * Copies eight string fields from one JSON object into a ClientSupportPreview. getString
     * throws when a key is missing, and the catch then returns the object without assigning that
     * field or any later one; for example, a missing "description" leaves description,
     * admin_remark, fname and lname unassigned here.
     */
    public ClientSupportPreview parseObject(JSONObject jsonObject) {
        ClientSupportPreview clientSupportPreview = new ClientSupportPreview();
        try {
            clientSupportPreview.stringId = jsonObject.getString("id");
            clientSupportPreview.cid = jsonObject.getString("cid");
            clientSupportPreview.pid = jsonObject.getString("pid");
            clientSupportPreview.issue_title = jsonObject.getString("issue_title");
            clientSupportPreview.description = jsonObject.getString("description");
            clientSupportPreview.admin_remark = jsonObject.getString("admin_remark");
            clientSupportPreview.fname = jsonObject.getString("fname");
            clientSupportPreview.lname = jsonObject.getString("lname");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return clientSupportPreview;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in initToolBar, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a fixed title and message with the type "ADMIN_DOC_CORRECTION" and three empty
     * trailing arguments; the recipient is whatever toEmail holds at call time.
     */
    public void sendPush() {
        Result.sendSinglePush(context, "Doc Changes", "Your  changes has been Reviewed.", fromEmail,
                toEmail, "ADMIN_DOC_CORRECTION", "", "", "");
    }
    public void hitGetClientInfoApi(String pid) {
        StringRequest stringRequest = VolleyPostRequests.getClientInfoApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                try {

                    // Expects a JSON array and takes the "email" of its first entry. An empty
                    // array, a non-array reply or a missing key throws JSONException, which is
                    // caught, and toEmail keeps its old value.
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    toEmail = jsonObject.get("email").toString();
                    WidgetUtils.showLog(TAG,"toEmail",toEmail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, pid);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }
}
