/*
 * Loads modules for the signed-in user with a POST keyed by the session uid under "eid" and lists
 * them in a RecyclerView. As in the projects screen, the request runs only when
 * Utils.isConnectedToInternet reports a connection, and otherwise a toast is shown. The body is
 * expected to be a top-level JSON array whose objects become ModuleDetails rows. onCreateView sets
 * the context, then runs initialize and setAdapter before the request, because those steps provide
 * the uid, the list and the adapter that the callbacks use.
 */
package com.renralor.technocode.fragments.client;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.renralor.technocode.adapter.client.ClientModuleAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.client.ModuleDetails;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientOnGoingFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores its single argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView rvModuleOnGoing;
    private ClientModuleAdapter clientModuleAdapter;
    private LinearLayoutManager linearLayoutManager1;
    /**
     * The adapter is given this same list object, which the response callback then fills.
     */
    private ArrayList<ModuleDetails> moduleDetailsArrayList;
    Context context;
    SessionManager sessionManager;
    private String stringUid;

    public ClientOnGoingFragment() {
        // Required empty public constructor
    }

    public static ClientOnGoingFragment newInstance(String param1) {
        ClientOnGoingFragment fragment = new ClientOnGoingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_home2, container, false);
        context = getActivity();
        initialize(view);
        setAdapter();
        if (Utils.isConnectedToInternet(context)) {
            moduleGetWebservice();
        } else {
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initialize(View view) {
        sessionManager = new SessionManager(getActivity());
        // The uid is read once here and sent as "eid".
        stringUid = sessionManager.getUid();
        context = getActivity();
        rvModuleOnGoing = (RecyclerView) view.findViewById(R.id.rvModuleOnGoing);
        moduleDetailsArrayList = new ArrayList<>();
    }

    private void setAdapter(){
        linearLayoutManager1 = new LinearLayoutManager(context);
        rvModuleOnGoing.setLayoutManager(linearLayoutManager1);
        rvModuleOnGoing.setHasFixedSize(true);
        // Built here but attached to the RecyclerView only after a response parses as an array.
        clientModuleAdapter = new ClientModuleAdapter(context, moduleDetailsArrayList);
    }


    private void moduleGetWebservice() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_CLIENT_MODULE_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // This endpoint's body is a bare JSON array rather than an object with
                            // "result". Anything else throws into the outer catch, leaving the
                            // adapter unattached.
                            JSONArray jsonArray= new JSONArray(response);
                            System.out.println("Data : " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Skips only an element that is not a JSON object.
                                try {
                                    moduleDetailsArrayList.add(parseObjectModule(jsonArray.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            rvModuleOnGoing.setAdapter(clientModuleAdapter);
                            clientModuleAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a timeout produces a toast; other errors leave the screen blank with no
                // message.
                if (error instanceof TimeoutError) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                // The key here is "eid", while the other client screens send the same uid as
                // "cid".
                param.put("eid", stringUid);

                return param;

            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }
    /**
     * The JSON key "id" goes into stringid. Fields are read in order, and the first missing key
     * leaves the later ones unset; for example, an object without "description" keeps only
     * stringid and pname, yet it is still returned and listed.
     */
    public ModuleDetails parseObjectModule(JSONObject jsonObject) {
        ModuleDetails moduleDetails = new ModuleDetails();
        try {
            moduleDetails.stringid = jsonObject.getString("id");
            moduleDetails.pname = jsonObject.getString("pname");
            moduleDetails.description = jsonObject.getString("description");
            moduleDetails.status = jsonObject.getString("status");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleDetails;
    }

}
