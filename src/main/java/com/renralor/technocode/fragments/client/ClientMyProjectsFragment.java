/*
 * Loads the signed-in client's projects with a POST keyed by the session uid and lists them in a
 * RecyclerView. The request is sent only when Utils.isConnectedToInternet reports a connection;
 * otherwise a toast is shown and the list stays empty. The response is a JSON object whose
 * "result" array is parsed row by row into ClientProjectDetails. There is no progress dialog and
 * no empty-state layout, and of the request errors only timeouts reach the user. Tapping any row
 * opens the project details screen.
 */
package com.renralor.technocode.fragments.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.client.ProjectDetailsClientActivity;
import com.renralor.technocode.adapter.client.ClientProjectAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.helper.RecyclerTouchListener;
import com.renralor.technocode.models.client.ClientProjectDetails;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientMyProjectsFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores its single argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView rvProjectDetails;
    /**
     * The adapter is given this same list object, which the response callback then fills.
     */
    private ArrayList<ClientProjectDetails> clientProjectDetailsArrayList;
    private ClientProjectAdapter clientProjectAdapter;
    private LinearLayoutManager linearLayoutManager;
    Context context;
    private String stringUid;
    SessionManager sessionManager;

    public ClientMyProjectsFragment() {
        // Required empty public constructor
    }

    public static ClientMyProjectsFragment newInstance(String param1) {
        ClientMyProjectsFragment fragment = new ClientMyProjectsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_home1, container, false);
        // Context is set before initialize and setAdapter because both use it; initialize assigns
        // it again from the same activity.
        context = getActivity();
        initialize(view);
        setAdapter();
        if (Utils.isConnectedToInternet(context)) {
            projectGetWebservice();
        } else {
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initialize(View view) {
        sessionManager = new SessionManager(getActivity());
        // The uid is read once here and sent as the "cid" parameter.
        stringUid = sessionManager.getUid();
        context = getActivity();
        rvProjectDetails = (RecyclerView) view.findViewById(R.id.rvProjectDetials);
        clientProjectDetailsArrayList = new ArrayList<>();
    }

    private void setAdapter() {
        linearLayoutManager = new LinearLayoutManager(context);
        rvProjectDetails.setLayoutManager(linearLayoutManager);
        rvProjectDetails.setHasFixedSize(true);
        clientProjectAdapter = new ClientProjectAdapter(context, clientProjectDetailsArrayList);
        // A tap on a project opens the project details screen.
        rvProjectDetails.addOnItemTouchListener(new RecyclerTouchListener(context, rvProjectDetails, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Neither the position nor the project data goes into the intent, so the details
                // screen receives nothing that identifies the tapped row.
                startActivity(new Intent(context, ProjectDetailsClientActivity.class));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void projectGetWebservice() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_CLIENT_PROJECT_DETIALS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The top-level body must be an object with a "result" array. A
                            // missing key or non-JSON body throws into the outer catch, so no
                            // adapter is attached.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            System.out.println("Data : " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only an element that is not a JSON object is skipped;
                                // parseObject handles missing fields itself.
                                try {
                                    clientProjectDetailsArrayList.add(parseObject(jsonArray.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter is attached even when "result" is empty, which shows a
                            // blank list.
                            rvProjectDetails.setAdapter(clientProjectAdapter);
                            clientProjectAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a timeout produces a toast, showing Volley's error message; every other
                // error is ignored.
                if (error instanceof TimeoutError) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("cid", stringUid);
                // Logs the uid at error level each time Volley builds the request body.
                Log.e("cid",stringUid);
                return param;

            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    /**
     * Fields are read in a fixed order, and the first missing key stops the rest. An object
     * lacking "ptype" gets pid and pname only, and that partly filled object is still returned and
     * listed.
     */
    public ClientProjectDetails parseObject(JSONObject jsonObject) {
        ClientProjectDetails clientProjectDetails = new ClientProjectDetails();
        try {
            clientProjectDetails.pid = jsonObject.getString("pid");
            clientProjectDetails.pname = jsonObject.getString("pname");
            clientProjectDetails.ptype = jsonObject.getString("ptype");
            clientProjectDetails.pcost = jsonObject.getString("pcost");
            clientProjectDetails.p_confirmdate = jsonObject.getString("p_confirmdate");
            clientProjectDetails.timetocomplete = jsonObject.getString("timetocomplete");
            clientProjectDetails.status = jsonObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientProjectDetails;
    }
}
