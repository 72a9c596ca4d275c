/*
 * Lists the signed-in client's other documents and lets the client view, download or ask for a
 * change to each one. On view creation it reads the client id from the session and prepares the
 * RecyclerView and an adapter bound to a list field. It then POSTs the id to the other-documents
 * endpoint. Each element of the JSON array reply is parsed into a ClientInvoices row and appended
 * to that list, and the screen switches between the list and a no-record layout. The adapter
 * receives this fragment as its click listener, so row buttons call onClick, which reads the row
 * position from the view tag and indexes the same list.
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
import com.android.volley.TimeoutError;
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

public class ClientOtherDocFragment extends Fragment implements View.OnClickListener
{
    /**
     * Argument key under which newInstance stores its single string parameter in the fragment's
     * arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    Context context;
    RelativeLayout rlNoRecord;
    SessionManager sessionManager;
    private String stringUid;
    /**
     * The adapter is built on this list object and onClick indexes it by the tagged position, so
     * its order must match the rows shown.
     */
    private ArrayList<ClientInvoices> clientInvoicesArrayList;
    private RecyclerView rvInvoices;
    private LinearLayoutManager linearLayoutManager;
    private ClientInvoicesAdapter clientInvoicesAdapter;
    private ProgressDialog prog;

    public static ClientOtherDocFragment newInstance(String param1)
    {
        ClientOtherDocFragment fragment = new ClientOtherDocFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_client_other_doc, container, false);
        // Order matters: initialize creates the list and finds the views, setAdapter hands that
        // list to the adapter, and only then is the request sent whose reply fills both.
        initialize(view);
        setAdapter();
        otherDocGetWebservice();
        return view;
    }

    private void initialize(View view)
    {
        sessionManager = new SessionManager(getActivity());
        stringUid = sessionManager.getUid();
        context = getActivity();
        rlNoRecord = (RelativeLayout) view.findViewById(R.id.rlNoDataLayout);
        rvInvoices = (RecyclerView) view.findViewById(R.id.rvInvoices);
        clientInvoicesArrayList = new ArrayList<>();
    }

    private void setAdapter()
    {
        linearLayoutManager = new LinearLayoutManager(context);
        rvInvoices.setLayoutManager(linearLayoutManager);
        rvInvoices.setHasFixedSize(true);
        // The adapter is created here but attached to the RecyclerView only in the response
        // handler, and only when at least one row arrives.
        clientInvoicesAdapter = new ClientInvoicesAdapter(context, clientInvoicesArrayList, ClientOtherDocFragment.this);
    }

    private void otherDocGetWebservice()
    {
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        // A non-cancelable dialog blocks the screen until either the response or the error
        // listener dismisses it.
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_CLIENT_OTHER_DOC,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Dismissing before parsing means a malformed reply still frees the
                        // screen, even though neither layout is switched then.
                        prog.dismiss();
                        try
                        {
                            // The reply must be a top-level JSON array; any other shape throws,
                            // lands in the outer catch, and leaves both layouts as they were.
                            JSONArray jsonArray = new JSONArray(response);
                            System.out.println("Data: "+jsonArray.toString() );
                            if(jsonArray.length()>0)
                            {
                                showDataLayout();
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    try
                                    {
                                        // A row that getJSONObject rejects is skipped and the loop
                                        // continues, while a row missing keys is still added,
                                        // because parseObject catches its own errors.
                                        clientInvoicesArrayList.add(parseObject(jsonArray.getJSONObject(i)));
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                rvInvoices.setAdapter(clientInvoicesAdapter);
                                clientInvoicesAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // An empty array such as "[]" hides the list and shows the
                                // no-record layout.
                                showNoRecordLayout();
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        prog.dismiss();
                        // Only timeouts show a toast; every other error just closes the progress
                        // dialog.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                // The client id read from the session in initialize is sent as the "cid" form
                // field.
                params.put("cid",stringUid);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    /**
     * Fields are read in order with getString, so the first missing key stops filling and the
     * object is still returned; for example, without "file_url" only project_id, description and
     * amount are set and the rest keep their defaults.
     */
    public ClientInvoices parseObject(JSONObject jsonObject)
    {
        ClientInvoices clientInvoices = new ClientInvoices();
        try
        {
            clientInvoices.project_id = jsonObject.getString("project_id");
            clientInvoices.description = jsonObject.getString("description");
            clientInvoices.amount = jsonObject.getString("amount");
            clientInvoices.file_url = jsonObject.getString("file_url");
            clientInvoices.dt = jsonObject.getString("dt");
            clientInvoices.file_type = jsonObject.getString("file_type");
            clientInvoices.pname = jsonObject.getString("pname");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return clientInvoices;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view must carry an Integer tag under R.string.btn_pos; a missing tag fails
        // here on the cast to int.
        int pos = (int) view.getTag(R.string.btn_pos);
        switch (view.getId())
        {
            case R.id.iv_btn_request_change:
                // The correction screen receives the row's project id, name, description and
                // amount under these extra keys.
                Intent intent =new Intent(context,ClientDocumentCorrectionActivity.class);
                intent.putExtra("projectId",clientInvoicesArrayList.get(pos).project_id);
                intent.putExtra("projectName",clientInvoicesArrayList.get(pos).pname);
                intent.putExtra("disc",clientInvoicesArrayList.get(pos).description);
                intent.putExtra("amount",clientInvoicesArrayList.get(pos).amount);
                startActivity(intent);
                break;

            case R.id.iv_btn_download:
                String file_url = clientInvoicesArrayList.get(pos).file_url;
                Utils.directDownloadFile(view.getContext(), file_url);
                break;
            case R.id.iv_btn_view:
                // The viewer gets the row's file URL under the "file_url" extra.
                Intent intent1 = new Intent(view.getContext(), FileViewingActivity.class);
                intent1.putExtra("file_url", clientInvoicesArrayList.get(pos).file_url);

                startActivity(intent1);
                break;


        }
    }

    /**
     * Utility to open PDF from given URL string.
     */
    private void openFilePDF(String pdfUrl)
    {
        System.out.println("PDF_URL " + pdfUrl);
        try
        {
            Toast.makeText(getActivity(), "Opening PDF... ", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with the PDF MIME type lets the system pick an installed app; when none
            // exists, the ActivityNotFoundException branch shows a toast instead.
            intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
            startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please check you have pdf reader", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This method and showDataLayout each leave exactly one of the list and the no-record layout
     * visible.
     */
    public void showNoRecordLayout()
    {
        rvInvoices.setVisibility(View.GONE);

        rlNoRecord.setVisibility(View.VISIBLE);
    }

    public void showDataLayout()
    {

        rlNoRecord.setVisibility(View.GONE);
        rvInvoices.setVisibility(View.VISIBLE);

    }

}
