/*
 * Shows the logged-in client's projects as a list. onCreate reads the client id from the session
 * and prepares an empty list and its adapter. It then posts that id to the project-details
 * endpoint behind a blocking progress dialog. The response callback parses each element of the
 * 'result' array into a ClientProjectDetails, appends it to the shared list, and only then
 * attaches the adapter to the RecyclerView. The toolbar's up arrow goes through the same back
 * handling as the device back key.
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
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.client.ClientProjectAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.client.ClientProjectDetails;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailsClientActivity extends AppCompatActivity {

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; the response handler appends to it in place, so the
     * adapter sees new items after notifyDataSetChanged.
     */
    private ArrayList<ClientProjectDetails> clientProjectDetailsArrayList;
    private ClientProjectAdapter clientProjectAdapter;
    private ProgressDialog prog;
    private String stringUid;
    /**
     * Application context, assigned in initToolBar; setAdapter and the request code read it, so
     * initToolBar must run before them, as onCreate orders it.
     */
    Context context;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details_client);
        initToolBar();

        recyclerView= (RecyclerView) findViewById(R.id.rvProjectDetails);

        clientProjectDetailsArrayList=new ArrayList<>();
        // The adapter is built here but attached only when the response arrives, so the list stays
        // empty until then.
        setAdapter();
        projectGetWebservice();
    }

    private void setAdapter() {
        linearLayoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        clientProjectAdapter=new ClientProjectAdapter(context,clientProjectDetailsArrayList);
    }

    public void initToolBar() {

        sessionManager = new SessionManager(getApplicationContext());
        // Read before the request is built; getParams sends this value as cid.
        stringUid = sessionManager.getUid();
        context = getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Project Details");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void projectGetWebservice() {
        prog = new ProgressDialog(ProjectDetailsClientActivity.this);
        prog.setMessage("Please Wait..");
        // The user cannot dismiss it. It closes in onResponse and in onErrorResponse.
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                IUrls.GET_CLIENT_PROJECT_DETIALS,
                new Response.Listener<String>() {
                    public void onResponse(String response) {

                        JSONArray resultJsonArray;
                        // Dismissed first so the dialog closes even when the parsing below throws.
                        prog.dismiss();
                        try{
                            JSONObject jsonObject=new JSONObject(response);
                            resultJsonArray=jsonObject.getJSONArray("result");
                            System.out.println("Data : "+resultJsonArray);
                            // Each element is parsed on its own; a bad element is skipped and the
                            // rest are still added. Items are appended, not replacing earlier
                            // ones.
                            for (int i = 0; i <= resultJsonArray.length()-1; i++) {
                                try {
                                    clientProjectDetailsArrayList.add(parseObject(resultJsonArray.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Attaching here, after the loop, means the RecyclerView first gets
                            // the adapter with all parsed rows; a missing 'result' key skips this
                            // and leaves the list without an adapter.
                            recyclerView.setAdapter(clientProjectAdapter);
                            clientProjectAdapter.notifyDataSetChanged();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prog.dismiss();
                        // Only timeouts produce a toast, with the error's own message; other
                        // failures just close the dialog.
                        if(error instanceof TimeoutError){
                            Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The logged-in client's id, sent as a form field of the POST body.
                params.put("cid", stringUid);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(postRequest);
    }

    /**
     * Copies seven string fields by key. If a key is missing, getString throws, the fields read
     * earlier keep their values, and the object is still returned, so a partly filled item reaches
     * the list.
     */
    public ClientProjectDetails parseObject(JSONObject jsonObject) {
        ClientProjectDetails content = new ClientProjectDetails();
        try {
            content.pid = jsonObject.getString("pid");
            content.pname = jsonObject.getString("pname");
            content.ptype = jsonObject.getString("ptype");
            content.pcost = jsonObject.getString("pcost");
            content.p_confirmdate = jsonObject.getString("p_confirmdate");
            content.timetocomplete = jsonObject.getString("timetocomplete");
            content.status = jsonObject.getString("status");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                // The up arrow reuses the back-key path, which finishes this screen.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
