/*
 * Admin screen that lists project change requests and lets the admin review one of them. onCreate
 * reads the uid and email from the session, sets up the toolbar and list, and then loads the
 * changes with a POST request. Tapping a row fires two independent requests: one stores the
 * client's email in toEmail, and the other opens a remark dialog. Submitting a non-empty remark
 * posts a status update. On a "success" reply the screen sends a push from the admin's email to
 * toEmail, reloads the list and closes the dialog. The push uses whatever toEmail holds at that
 * moment, so it relies on the client-info reply having arrived first; otherwise it carries the
 * previous value or null.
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
import com.renralor.technocode.adapter.client.ProjectRequestChangesAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.ProjectRequestChange;
import com.renralor.technocode.models.client.ClientSupportPreview;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.utils.WidgetUtils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminSupportChangesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag attached to the update, undo and client-info requests in the shared queue; the list
     * request is queued without it.
     */
    private String TAG = "AdminSupportChangesActivity";
    private RecyclerView recyclerView;
    private ProgressDialog prog;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Replaced as a whole on each successful load, and row taps index into it; positions match
     * because the adapter is built from this same list.
     */
    private List<ProjectRequestChange> projectRequestChangeList;
    ProjectRequestChangesAdapter projectRequestChangesAdapter;
    /**
     * Holds the most recently opened remark dialog; the update callback dismisses whatever this
     * field points to when the reply arrives.
     */
    Dialog dialog;
    Context context;
    SessionManager sessionManager;
    /**
     * Session uid, sent as "cid" in the list request and as the acting user in update and undo
     * requests.
     */
    private String userId;
    private String fromEmail;
    EditText etDialogRemarks;
    Button btnDialogSubmit;
    /**
     * Filled asynchronously by hitGetClientInfoApi and null until the first reply; read by
     * sendPush.
     */
    private String toEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_view_support);

        initSessionAndContext();
        initToolBar();
        setUpRecyclerView();
        hitVolleyApi();


    }


    private void setUpRecyclerView() {
        recyclerView = findViewById(R.id.rvProjectSupport);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Rows exist only after an adapter was set from this list, so a tapped position is
                // always inside it.
                ProjectRequestChange projectRequestChange = projectRequestChangeList.get(position);
                final String pid = projectRequestChange.getPid();
                final String id = projectRequestChange.getId();
                // Both calls start at once; the dialog does not wait for the email lookup.
                hitGetClientInfoApi(pid);
                dialogAddRemarkAndSubmit(id);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * Must run first in onCreate, because setUpRecyclerView and hitVolleyApi read context and
     * userId.
     */
    public void initSessionAndContext() {

        context = this;
        sessionManager = new SessionManager(this);
        userId = sessionManager.getUid();
        fromEmail = sessionManager.getFromSessionManager("EMAIL");
    }

    public void initToolBar() {

        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar menuBar = getSupportActionBar();
        menuBar.setTitle("Support Changes");
        menuBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The change id is captured by the submit listener, so each dialog updates the change it was
     * opened for.
     */
    public void dialogAddRemarkAndSubmit(final String id) {

        dialog = new Dialog(this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_review);
        etDialogRemarks = dialog.findViewById(R.id.etRemarks);
        btnDialogSubmit = dialog.findViewById(R.id.btn_submit);
        ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);

        btnDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogValidation()) {
                    // Stored in a field rather than passed along, because
                    // hitUpdateProjectRemarkApi reads adminRemarks directly.
                    adminRemarks = etDialogRemarks.getText().toString();
                    hitUpdateProjectRemarkApi(id);
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Empty until the first valid submit, and overwritten on each one.
     */
    String adminRemarks = "";

    /**
     * When Validate.hasText returns false, the submit click stops here and sends nothing.
     */
    protected boolean dialogValidation() {

        boolean validation = Validate.hasText(etDialogRemarks);
        Log.e("validation: ", String.valueOf(validation));
        return validation;
    }

    public void hitUpdateProjectRemarkApi(final String id) {

        StringRequest updateProjectRemarkApi = VolleyPostRequests.updateStatusOfProjectChanges(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {

                // A substring test: any reply text containing "success" counts. Otherwise nothing
                // happens, and the dialog stays open with no message.
                if (result.contains("success")) {
                    sendPush();
                    hitVolleyApi();
                    dialog.dismiss();
                }
            }
        }, id, userId, adminRemarks);
        VolleySingleton.getInstance(context).addRequestToQueue(updateProjectRemarkApi, TAG);
    }

    /**
     * Sends an empty remark for the given id and reloads the list only on a reply containing
     * "success".
     */
    public void hitUndoProjectRemarksApi(final String id) {

        StringRequest undoProjectRemarksApi = VolleyPostRequests.undoStatusOfProjectChanges(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("rehfsdhf", result);
                if (result.contains("success")) {
                    hitVolleyApi();
                }
            }
        }, id, userId, "");
        VolleySingleton.getInstance(context).addRequestToQueue(undoProjectRemarksApi, TAG);
    }

    /**
     * Shows a non-cancelable progress dialog that both the response and error callbacks dismiss.
     * Offline, it only shows a toast and leaves the current list untouched.
     */
    private void hitVolleyApi() {
        if (Utils.isConnectedToInternet(context)) {
            prog = new ProgressDialog(this);
            prog.setMessage("Please Wait...");
            prog.setCancelable(false);
            prog.setIndeterminate(false);
            prog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_PROJECT_CHANGES_ADMIN_SIDE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Dismissed before parsing, so a parse failure cannot leave the
                            // blocking dialog on screen.
                            prog.dismiss();
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            try {
                                // The body must be a JSON array of change objects, else the
                                // current list stays. Arrays.asList returns a fixed-size view, so
                                // this list cannot grow or shrink later.
                                projectRequestChangeList = Arrays.asList(gson.fromJson(response, ProjectRequestChange[].class));
                                Log.e("project changes ", projectRequestChangeList.toString());
                                // A new adapter is built on each load instead of updating the old
                                // one.
                                projectRequestChangesAdapter = new ProjectRequestChangesAdapter(context,
                                        projectRequestChangeList);
                                recyclerView.setAdapter(projectRequestChangesAdapter);
                                projectRequestChangesAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    prog.dismiss();
                    // Only timeouts are reported to the user; other errors just close the progress
                    // dialog.
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(context, volleyError.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cid", userId);
                    return params;
                }
            };
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
        } else {
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the listed keys into a new preview. A missing key throws partway through, and the
     * exception is caught, so fields read before that key stay set. For example, if "admin_remark"
     * is absent, id through description are filled while admin_remark, fname and lname keep their
     * defaults.
     */
    public ClientSupportPreview parseObject(JSONObject object) {
        ClientSupportPreview clientSupportPreview = new ClientSupportPreview();

        try {
            clientSupportPreview.stringId = object.getString("id");
            clientSupportPreview.cid = object.getString("cid");
            clientSupportPreview.pid = object.getString("pid");
            clientSupportPreview.issue_title = object.getString("issue_title");
            clientSupportPreview.description = object.getString("description");
            clientSupportPreview.admin_remark = object.getString("admin_remark");
            clientSupportPreview.fname = object.getString("fname");
            clientSupportPreview.lname = object.getString("lname");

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
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through the same back handling as the device button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendPush() {
        // Sender is the session email and receiver is the client email from the latest lookup; the
        // title, body and "ADMIN_SUPPORT" type are fixed, and the last three arguments are empty.
        Result.sendSinglePush(context, "Support Changes", "Your changes has been Reviewed.", fromEmail, toEmail, "ADMIN_SUPPORT", "", "", "");
    }

    /**
     * Expects a JSON array and takes "email" from its first element. An empty array or a non-array
     * reply throws JSONException, which is caught, and toEmail keeps its previous value.
     */
    public void hitGetClientInfoApi(String pid) {
        StringRequest getClientInfoApi = VolleyPostRequests.getClientInfoApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                try {
                    JSONArray mainArray = new JSONArray(result);
                    JSONObject jsonObject = mainArray.getJSONObject(0);
                    toEmail = jsonObject.get("email").toString();
                    WidgetUtils.showLog(TAG, "toEmail", toEmail);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, pid);
        VolleySingleton.getInstance(context).addRequestToQueue(getClientInfoApi, TAG);
    }
}
