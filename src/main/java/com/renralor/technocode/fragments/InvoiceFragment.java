/*
 * Lists a project's invoices and lets the user open or download each one. onCreateView restores
 * the project id from the arguments, prepares the list and queues the invoice list request; the
 * reply is parsed with Gson into invoiceList and bound to an InvoiceListAdapter that is given this
 * fragment. A button click finds the invoice by the position in the button's tag and either starts
 * FileViewingActivity with the file URL or hands the URL to the layout's WebView, whose download
 * callback queues the file with the system DownloadManager.
 */
package com.renralor.technocode.fragments;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.FileViewingActivity;
import com.renralor.technocode.adapter.InvoiceListAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.renralor.technocode.models.CompletedTask;
import com.renralor.technocode.models.Invoice;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvoiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Also the tag under which the list request is put on the Volley queue.
     */
    private static final String TAG = "InvoiceFragment";
    RecyclerView recyclerView;
    /**
     * Stays null until a reply parses; onClick indexes into it by the position stored on the
     * clicked button.
     */
    List<Invoice> invoiceList;
    Context context;
    String projectId;
    private ArrayList<CompletedTask> completedTaskArrayList;
    View view;
    WebView webView;

    /**
     * The framework needs a no-argument constructor to recreate the fragment; projectId then comes
     * back from the arguments.
     */
    public InvoiceFragment() {
    }

    /**
     * Only this constructor sets projectId, which is sent with the invoice list request. It is kept
     * in the arguments too, which the system hands back when it recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public InvoiceFragment(String projectId) {
        this.projectId=projectId;
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Reading the arguments here restores projectId when the system recreated the fragment
        // through the empty constructor.
        if (getArguments() != null) projectId = getArguments().getString("project_id");
        view=inflater.inflate(R.layout.fragment_recyclerview, container, false);
        webView   = (WebView) view.findViewById(R.id.webView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        setRecyclerView();
        hitInvoiceListApi();

        return view;
    }

    @Override
    public void onClick(View view) {

        // The clicked button must carry its row position as an Integer under the btn_pos tag key,
        // or this unboxing cast throws.
        int position = (int) view.getTag(R.string.btn_pos);
        String fileUrl=invoiceList.get(position).getFile_url();
        String extension = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        switch (view.getId()) {
            case R.id.btnView:
                // this.view is the fragment's root view, because the parameter of the same name is
                // the clicked button.
                Intent intent1 = new Intent(this.view.getContext(), FileViewingActivity.class);
                intent1.putExtra("file_url", fileUrl);
                startActivity(intent1);

                break;
            case R.id.btnDownload:
                directDownloadFile(fileUrl);

                break;
        }

    }

    private void setRecyclerView() {
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    public void hitInvoiceListApi() {
        // projectId is passed as the last argument when building the request; the callback then
        // parses the reply and binds the list.
        StringRequest stringRequest = VolleyPostRequests.getInvoiceListApi(context,new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                System.out.println("reponse invoice: "+result);
                Gson gson = new GsonBuilder().create();
                try {
                    // Arrays.asList gives a fixed-size list backed by the parsed array.
                    invoiceList = Arrays.asList(gson.fromJson(result, Invoice[].class));
                } catch (Exception e) {
                    // A reply that is no JSON array of invoices (an error page, an empty body) keeps the current list
                    e.printStackTrace();
                    return;
                }
                InvoiceListAdapter mAdapter = new InvoiceListAdapter(context,invoiceList,InvoiceFragment.this);
                recyclerView.setAdapter(mAdapter);
                Log.e("project list", invoiceList.toString());
            }

        },projectId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }
    public void directDownloadFile(String fileUrl) {
        // Takes the text after the URL's last slash, so the file lands in Downloads under its own name.
        final String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        // The WebView loads the URL, and the listener set next is called when the server answers
        // with a download rather than a page; each call replaces the earlier listener, so the
        // newest fileName is used.
        webView.loadUrl(fileUrl);
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The request takes the URL the WebView reports, while the saved name still comes
                // from fileUrl.
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify user when download is completed
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                // The context kept from onCreateView serves even if the fragment has left its
                // activity by the time the download starts.
                DownloadManager dm = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }});
    }
}
