/*
 * Shows the signed-in client's document statuses in a list. onCreate sets up the toolbar, which
 * also loads the session user id and the application context, then the list, and then, when
 * online, POSTs the client id to the server through the shared Volley queue. Gson parses the reply
 * into ClientDocumentStatus objects, which go to a new adapter. Parse failures are only logged,
 * and timeouts are the only errors reported to the user. parseObject maps one JSON object to a
 * ClientSupportPreview by fixed keys.
 */
package com.renralor.technocode.activity.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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
import com.renralor.technocode.adapter.client.ClientDocumentStatusAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.client.ClientDocumentStatus;
import com.renralor.technocode.models.client.ClientSupportPreview;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientDocumentStatusActivity extends AppCompatActivity {

    private String TAG = "ClientDocumentStatusActivity";
    SessionManager sessionManager;
    private String userId;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private List<ClientDocumentStatus> clientDocumentStatusList;
    private ArrayList<ClientSupportPreview> clientSupportPreviewArrayList;
    ClientDocumentStatusAdapter clientDocumentStatusAdapter;
    Context context;
    private ProgressDialog prog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_view_support);
        // Must run before the list and request setup, because it sets context and userId, which
        // both use.
        initToolBar();

        recyclerView = findViewById(R.id.rvProjectSupport);
        clientSupportPreviewArrayList = new ArrayList<>();
        setUpRecyclerView();
        // Starting offline shows a toast and leaves the list empty, with no retry.
        if (Utils.isConnectedToInternet(context)) {
            hitVolleyApi();

        } else {
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Vertical list. The fixed-size flag lets RecyclerView skip resizing itself when items change.
     */
    private void setUpRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Besides the toolbar, loads the session user id and the application context used by toasts,
     * the layout manager and Volley.
     */
    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        userId = sessionManager.getUid();
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Document status");
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Requests the statuses for userId. The non-cancelable spinner is dismissed in both the
     * success and the error callback.
     */
    private void hitVolleyApi() {
        prog = new ProgressDialog(this);
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_CLIENT_DOC_STATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        prog.dismiss();
                        Gson gson = new GsonBuilder().create();
                        try {
                            // The reply must be a JSON array of ClientDocumentStatus, else the list
                            // stays as it is. Arrays.asList wraps that array in a fixed-size list,
                            // so items can be replaced but not added or removed.
                            clientDocumentStatusList = Arrays.asList(gson.fromJson(s, ClientDocumentStatus[].class));
                            // A fresh adapter replaces any earlier one on each reply.
                            clientDocumentStatusAdapter = new ClientDocumentStatusAdapter(context, clientDocumentStatusList);
                            recyclerView.setAdapter(clientDocumentStatusAdapter);
                            clientDocumentStatusAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prog.dismiss();
                // Any error other than a timeout only closes the spinner, so the list stays empty
                // with no message.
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
     * Copies eight string fields by key. getString throws on a missing key, so the fields after
     * the first missing key keep their defaults, and the partly filled object is still returned.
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
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
