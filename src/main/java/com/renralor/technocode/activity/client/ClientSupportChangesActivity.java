/*
 * Lists the signed-in client's support change requests. onCreate sets the toolbar, session user id
 * and application context, then prepares the list and, when online, POSTs the client id through
 * the shared Volley queue. Gson parses the reply into ProjectRequestChange objects, which are
 * logged and handed to a new adapter. Errors other than timeouts only close the spinner. The class
 * also holds dialog view fields, a check that the remarks field has text, and a mapper from one
 * JSON object to a ClientSupportPreview by fixed keys.
 */
package com.renralor.technocode.activity.client;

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
import com.renralor.technocode.adapter.client.ClientSupportChangesAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.ProjectRequestChange;
import com.renralor.technocode.models.client.ClientSupportPreview;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.Validate;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientSupportChangesActivity extends AppCompatActivity {

    private String TAG = "ClientSupportChangesActivity";
    SessionManager sessionManager;
    private String userId;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private List<ProjectRequestChange> projectRequestChangeList;
    ClientSupportChangesAdapter clientSupportChangesAdapter;
    Context context;
    private ProgressDialog prog;
    Button btnDialogSubmit;
    EditText etDialogRemarks;
    Dialog dialog;
    String projectRequestChangeId, adminRemarks = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_view_support);
        // Must come before setUpRecyclerView and hitVolleyApi, which use the context and userId it
        // sets.
        initToolBar();

        setUpRecyclerView();
        if (Utils.isConnectedToInternet(context)) {
            hitVolleyApi();

        } else {
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }
    }

    private void setUpRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvProjectSupport);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to ten off-screen item views ready for reuse without rebinding. The drawing
        // cache settings ask item views to keep a high-quality bitmap of themselves.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        userId = sessionManager.getUid();
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("My Support Changes");
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns whatever Validate.hasText decides for the remarks field, and logs the result either
     * way.
     */
    protected boolean dialogValidation() {
        boolean valid;
        valid = Validate.hasText(etDialogRemarks);
        Log.e("validation: ", String.valueOf(valid));
        return valid;
    }

    /**
     * Fetches the change list for userId. The non-cancelable spinner is closed in both callbacks.
     */
    private void hitVolleyApi() {
            prog = new ProgressDialog(this);
            prog.setMessage("Please Wait..");
            prog.setCancelable(false);
            prog.setIndeterminate(false);
            prog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_CLIENT_SUPPORT_CHANGES_LIST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            prog.dismiss();
                            Gson gson = new GsonBuilder().create();
                            try {
                                // The reply must be a JSON array of ProjectRequestChange, else the
                                // list stays as it is. The fixed-size list returned by Arrays.asList
                                // cannot grow or shrink.
                                projectRequestChangeList = Arrays.asList(gson.fromJson(s, ProjectRequestChange[].class));

                                // The logged text comes from each ProjectRequestChange's own
                                // toString.
                                Log.e("support changes ", projectRequestChangeList.toString());


                                // Each reply builds a new adapter around the fixed-size list and
                                // replaces the previous one.
                                clientSupportChangesAdapter = new ClientSupportChangesAdapter(context, projectRequestChangeList);
                                recyclerView.setAdapter(clientSupportChangesAdapter);
                                clientSupportChangesAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    prog.dismiss();
                    // Only timeouts are shown to the user; other errors leave the list empty with
                    // no message.
                    if (error instanceof TimeoutError) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }) {

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The server receives the session user id under the key client_id.
                    params.put("client_id", userId);

                    return params;
                }
            };

            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
        }


    /**
     * Fills eight string fields by key. A missing key makes getString throw, so the later fields
     * stay at their defaults, and the partly filled object is still returned.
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
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar Up arrow is handled the same way as the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
