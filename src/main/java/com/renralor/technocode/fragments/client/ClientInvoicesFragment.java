/*
 * Fetches the signed-in client's invoices with a POST keyed by the session uid and shows them in a
 * RecyclerView, or an empty-state layout when none come back. onCreateView runs initialize, then
 * setAdapter, then the request. That order matters: the views, context and list are set first, and
 * setAdapter reads the uid that getParams later sends. A blocking progress dialog stays up until
 * the response or error callback dismisses it. The adapter reports button taps back to onClick,
 * which uses the tapped row's position to view the file, request a correction or start a download.
 */
package com.renralor.technocode.fragments.client;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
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

public class ClientInvoicesFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores its single argument.
     */
    private static final String ARG_PARAM1 = "param1";

    private RecyclerView rvInvoices;
    /**
     * The adapter is given this same list object, responses append to it, and onClick indexes it
     * by row position, so row positions and list indices must stay in step.
     */
    private ArrayList<ClientInvoices> clientInvoicesArrayList;
    private ClientInvoicesAdapter clientInvoicesAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog prog;
    private String stringUid;
    Context context;
    SessionManager sessionManager;
    RelativeLayout rlNoRecord;

    public ClientInvoicesFragment() {
    }

    public static ClientInvoicesFragment newInstance(String param1) {
        ClientInvoicesFragment fragment = new ClientInvoicesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_invoices, container, false);
        // initialize must run before setAdapter, because setAdapter needs the RecyclerView,
        // context and list that initialize assigns.
        initialize(view);
        setAdapter();
        invoicesGetWebservice();
        return view;
    }

    private void setAdapter() {
        sessionManager = new SessionManager(getActivity());
        stringUid = sessionManager.getUid();
        linearLayoutManager = new LinearLayoutManager(context);
        rvInvoices.setLayoutManager(linearLayoutManager);
        rvInvoices.setHasFixedSize(true);
        // The adapter gets this fragment as its click listener but is not attached to the
        // RecyclerView here; onResponse attaches it, and only when the response has at least one
        // invoice.
        clientInvoicesAdapter = new ClientInvoicesAdapter(context, clientInvoicesArrayList, this);
    }

    private void initialize(View view) {
        context = getActivity();
        rvInvoices = (RecyclerView) view.findViewById(R.id.rvInvoices);
        rlNoRecord = (RelativeLayout) view.findViewById(R.id.rlNoDataLayout);
        clientInvoicesArrayList = new ArrayList<>();
    }

    /**
     * Shows the empty-state layout in place of the list; showDataLayout does the reverse, so after
     * either call exactly one of the two is visible.
     */
    public void showNoRecordLayout() {
        rvInvoices.setVisibility(View.GONE);
        rlNoRecord.setVisibility(View.VISIBLE);
    }

    public void showDataLayout() {
        rlNoRecord.setVisibility(View.GONE);
        rvInvoices.setVisibility(View.VISIBLE);
    }

    private void invoicesGetWebservice() {
        prog = new ProgressDialog(getActivity());
        prog.setMessage("Please Wait..");
        // Not cancelable, so the user waits until one of the Volley listeners dismisses the
        // dialog.
        prog.setCancelable(false);
        prog.setIndeterminate(false);
        prog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.GET_CLIENT_INVOICES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog also closes when the response
                        // turns out to be malformed.
                        prog.dismiss();
                        try {
                            // The body must be a top-level JSON array; anything else throws here
                            // into the outer catch, leaving neither layout switched and nothing
                            // added.
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                showDataLayout();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Skips only an element that is not a JSON object; missing
                                    // fields inside an object are handled in parseObject.
                                    try {
                                        clientInvoicesArrayList.add(parseObject(jsonArray.getJSONObject(i)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Attaching the adapter only here means an empty or failed
                                // response never binds a list.
                                rvInvoices.setAdapter(clientInvoicesAdapter);
                                clientInvoicesAdapter.notifyDataSetChanged();
                            } else {
                                showNoRecordLayout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes silently; the list and layouts
                // stay as they were.
                prog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // Volley calls getParams when it builds the body, so this reads stringUid as set
                // by setAdapter before the request was queued.
                param.put("cid", stringUid);
                return param;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    /**
     * Reads the keys in a fixed order, and the first missing key stops the rest. For example, an
     * object without "file_url" gets project_id, description and amount, while file_url, dt,
     * file_type and pname are left unset. The partly filled object is still returned and added to
     * the list.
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
    public void onClick(View v) {
        // The adapter must tag each button with its row position under the R.string.btn_pos key;
        // the value is unboxed to int, so a button without that tag throws.
        int pos = (int) v.getTag(R.string.btn_pos);
        switch (v.getId()) {
            case R.id.iv_btn_view:
                Intent intent = new Intent(v.getContext(), FileViewingActivity.class);
                intent.putExtra("file_url", clientInvoicesArrayList.get(pos).file_url);
                startActivity(intent);
                break;
            case R.id.iv_btn_request_change:
                // Passes the row's project id, project name, description and amount for the
                // correction screen to show.
                Intent intentClientDocumentCorrection = new Intent(context, ClientDocumentCorrectionActivity.class);
                intentClientDocumentCorrection.putExtra("projectId", clientInvoicesArrayList.get(pos).project_id);
                intentClientDocumentCorrection.putExtra("projectName", clientInvoicesArrayList.get(pos).pname);
                intentClientDocumentCorrection.putExtra("disc", clientInvoicesArrayList.get(pos).description);
                intentClientDocumentCorrection.putExtra("amount", clientInvoicesArrayList.get(pos).amount);
                startActivity(intentClientDocumentCorrection);
                break;
            case R.id.iv_btn_download:
                String filePath = clientInvoicesArrayList.get(pos).file_url;
                // Calls Utils.directDownloadFile, not the same-named method of this class.
                Utils.directDownloadFile(v.getContext(), filePath);
                break;
        }
    }

    /**
     * Hands the URL to any installed activity that handles application/pdf; when there is none,
     * the ActivityNotFoundException is caught and a toast asks the user to check for a PDF reader.
     */
    private void openFilePDF(String filePath) {
        System.out.println("PDF_URL " + filePath);
        try {
            Toast.makeText(getActivity(), "Opening PDF... ", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(filePath), "application/pdf");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please check you have pdf reader", Toast.LENGTH_SHORT).show();
        }
    }

    public void directDownloadFile(Context context, String url) {
        // The file name is everything after the last slash, for example "docs/inv_12.pdf" gives
        // "inv_12.pdf". With no slash, lastIndexOf returns -1, so the start index is 0 and the
        // whole URL is used.
        final String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        // The WebView does not display the file. It only hands the URL to this listener once it
        // finds content it reports as a download.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                // The request uses the URL from the callback, but the saved name comes from the
                // URL first passed in.
                final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                // Saves into the shared public Downloads directory, and the notification stays
                // visible after completion.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                final DownloadManager dm = (DownloadManager) getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }

        });
    }
}
