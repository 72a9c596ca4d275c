/*
 * Fetches the signed-in client's receipts with one POST request when the view is created and lists
 * them, or shows an empty-state layout when the server returns an empty array. onCreateView calls
 * initialize, setAdapter and the request in that order. initialize creates the list and reads the
 * uid the request sends, and setAdapter builds the adapter over that same list. The response
 * handler fills the list in place and only then attaches the adapter. Row buttons call back into
 * onClick, which reads the row position from the clicked view's tag to download, view, or ask for
 * a change to that entry.
 */
package com.renralor.technocode.fragments.client;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.FileViewingActivity;
import com.renralor.technocode.activity.client.ClientDocumentCorrectionActivity;
import com.renralor.technocode.adapter.client.ClientInvoicesAdapter;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.models.client.ClientInvoices;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientReceiptsFragment extends Fragment implements View.OnClickListener{

    private RecyclerView rvInvoices;
    /**
     * Backing list shared with the adapter; the response handler appends to this same instance, so
     * replacing it would leave the adapter showing the old list.
     */
    private ArrayList<ClientInvoices> clientInvoicesArrayList;
    private ClientInvoicesAdapter clientInvoicesAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog prog;
    /**
     * Client id read from the session in initialize and sent as the "cid" request parameter.
     */
    private String stringUid;
    private static final String ARG_PARAM1 = "param1";
    SessionManager sessionManager;
    Context context;
    RelativeLayout rlNoRecord;

    /**
     * Stores param1 in the fragment's arguments under ARG_PARAM1, so it survives the fragment
     * being recreated by the system.
     */
    public static ClientReceiptsFragment newInstance(String param1) {
        ClientReceiptsFragment fragment = new ClientReceiptsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_client_receipts, container, false);
        // Order matters: setAdapter needs the context and list that initialize creates, and the
        // response handler needs the adapter that setAdapter builds.
        initialize(view);
        setAdapter();
        receiptsGetWebservice();
        return view;
    }

    private void setAdapter()
    {
        linearLayoutManager = new LinearLayoutManager(context);
        rvInvoices.setLayoutManager(linearLayoutManager);
        rvInvoices.setHasFixedSize(true);
        // Passes this fragment as the click listener so row buttons reach onClick; the adapter is
        // set on the RecyclerView only after data arrives.
        clientInvoicesAdapter = new ClientInvoicesAdapter(context, clientInvoicesArrayList, this);
    }

    private void initialize(View view) {
        sessionManager = new SessionManager(getActivity());
        stringUid = sessionManager.getUid();
        context = getActivity();

        rvInvoices = (RecyclerView)view.findViewById(R.id.rvInvoices);
        rlNoRecord = (RelativeLayout)view.findViewById(R.id.rlNoDataLayout);
        clientInvoicesArrayList = new ArrayList<>();

    }

    private void receiptsGetWebservice() {
        // The non-cancelable dialog blocks input until the success or error listener dismisses it.
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        String URL = IUrls.GET_CLIENT_RECEIPTS;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prog.dismiss();
                try {
                    // A body that is not a JSON array throws here and is caught below, so the
                    // dialog closes but neither layout is switched.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0)

                    {
                        showDataLayout();
                        // Elements are parsed one by one, so an element that is not an object is
                        // skipped; for example, [obj, 5, obj] adds two entries.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                clientInvoicesArrayList.add(parseObject(jsonArray.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Attaching here, after the list is filled, makes the first layout pass
                        // show all parsed rows.
                        rvInvoices.setAdapter(clientInvoicesAdapter);
                        clientInvoicesAdapter.notifyDataSetChanged();
                    }
                    else {
                        showNoRecordLayout();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is not cancelable, so every error closes it and is shown.
                prog.dismiss();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // getParams is called when Volley builds the POST body, using the uid read in
                // initialize.
                hashMap.put("cid", stringUid);
                return hashMap;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }


    public void showNoRecordLayout() {
        rvInvoices.setVisibility(View.GONE);
        rlNoRecord.setVisibility(View.VISIBLE);
    }

    public void showDataLayout() {
        rlNoRecord.setVisibility(View.GONE);
        rvInvoices.setVisibility(View.VISIBLE);
    }

    /**
     * Each key is read with getString, which throws when the key is missing. The catch then
     * returns a partly filled entry, and the caller still adds it. For example, a missing
     * "file_url" leaves file_url, dt, file_type and pname unset.
     */
    public ClientInvoices parseObject(JSONObject jsonObject) {
        ClientInvoices clientInvoices = new ClientInvoices();
        try {
            clientInvoices.project_id = jsonObject.getString("project_id");
            clientInvoices.description = jsonObject.getString("description");
            clientInvoices.amount = jsonObject.getString("amount");
            clientInvoices.file_url = jsonObject.getString("file_url");
            clientInvoices.dt = jsonObject.getString("dt");
            clientInvoices.file_type = jsonObject.getString("file_type");
            clientInvoices.pname = jsonObject.getString("pname");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientInvoices;
    }



    @Override
    public void onClick(View view) {

        // the adapter stores the row position in the clicked view's tag
        int position = (int) view.getTag(R.string.btn_pos);
        switch (view.getId()) {

            case R.id.iv_btn_download:
                // Downloads the entry's file straight from its stored URL.
                String fileUrl = clientInvoicesArrayList.get(position).file_url;
                Utils.directDownloadFile(view.getContext(),fileUrl);
                break;
            case R.id.iv_btn_view:
                Intent intent = new Intent(view.getContext(), FileViewingActivity.class);
                // The viewer receives the file URL under the "file_url" key.
                intent.putExtra("file_url",clientInvoicesArrayList.get(position).file_url);
                startActivity(intent);
                break;
            case R.id.iv_btn_request_change:

                Intent changeRequest = new Intent(context,ClientDocumentCorrectionActivity.class);
                // The correction screen receives project id, project name, description and amount
                // under the keys used below.
                changeRequest.putExtra("projectId",clientInvoicesArrayList.get(position).project_id);
                changeRequest.putExtra("projectName",clientInvoicesArrayList.get(position).pname);
                changeRequest.putExtra("disc",clientInvoicesArrayList.get(position).description);
                changeRequest.putExtra("amount",clientInvoicesArrayList.get(position).amount);
                startActivity(changeRequest);
                break;
        }
    }

    /**
     * Opens the URL in an app that handles "application/pdf"; when no such app exists,
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void openFilePDF(String pdfURL) {
        System.out.println("PDF_URL " + pdfURL);
        try {
            Toast.makeText(getActivity(), "Opening PDF... ", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(pdfURL), "application/pdf");
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please check you have pdf reader", Toast.LENGTH_SHORT).show();
        }
    }

}
