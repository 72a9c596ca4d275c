/*
 * Lists the receipts of one project and lets the user view or download each receipt's file. The
 * project id comes from the constructor argument, which is also saved in the fragment arguments,
 * and the receipt request is sent once the view is created. The Gson-parsed Invoice list is shown
 * through an InvoiceListAdapter, with this fragment as the click listener. Each button carries its
 * row position as a tag. View opens FileViewingActivity with the file URL, while Download loads
 * the URL in a WebView whose download callback hands the file to DownloadManager.
 */
package com.renralor.technocode.fragments;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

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

public class ReceiptFragment extends Fragment implements View.OnClickListener{

    View view;
    RecyclerView recyclerView;
    List<Invoice> invoiceList;
    Context context;

    private ArrayList<CompletedTask> completedTaskArrayList;
    private static final String TAG = "InvoiceFragment";
    WebView webView;


    String projectId;


    public ReceiptFragment() {
        // Required empty public constructor
    }

    /**
     * The system recreates fragments through the empty constructor, so the id is kept in the
     * arguments too, which the system hands back; the lint check for that is suppressed here.
     */
    @SuppressLint("ValidFragment")
    public ReceiptFragment(String id){
        this.projectId = id;
        Bundle args = new Bundle();
        args.putString("project_id", id);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        // The arguments win over the field, so a fragment recreated through the empty constructor
        // still knows its project.
        if (getArguments() != null) projectId = getArguments().getString("project_id");
        view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        webView = (WebView) view.findViewById(R.id.webView);

        setRecyclerView();
        hitReceiptListApi();
        return view;
    }

    @Override
    public void onClick(View v) {
        // The adapter must tag each button with its row position as an Integer under this key, or
        // the cast fails.
        int pos = (int) v.getTag(R.string.btn_pos);

        String fileUrl = invoiceList.get(pos).getFile_url();
        String ext = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
        String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());

        // Clicks from views with other ids do nothing after the URL is read.
        switch (v.getId()) {
            case R.id.btnDownload:
                directDownloadFile(fileUrl);
                break;

            case R.id.btnView:
                Intent intent = new Intent(view.getContext(), FileViewingActivity.class);
                intent.putExtra("file_url", fileUrl);
                startActivity(intent);
                break;
        }
    }


    public void openDocFile(String url) {
        //create intent object
        Intent wordIntent = new Intent();

        //we give flag to intent for send new start activity
        wordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //set intent action for view data
        wordIntent.setAction(Intent.ACTION_VIEW);
        // The Word MIME type makes the system offer apps that handle that type; the new-task flag
        // starts the viewer in its own task.
        wordIntent.setDataAndType(Uri.parse(url), "application/msword");
        startActivity(wordIntent);
    }

    private void openFilePDF(String fileName, Context context) {

        try {
            Toast.makeText(context, "Opening File... ", Toast.LENGTH_SHORT).show();
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            // A ".docx" name also contains ".doc", so the first test covers both. A name with
            // neither extension starts the intent with no data or type set.
            if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
                // Word document
                Toast.makeText(context, "Doc File... ", Toast.LENGTH_SHORT).show();
                pdfIntent.setDataAndType(Uri.parse(fileName), "application/msword");
            } else if (fileName.toString().contains(".pdf")) {
                // PDF file
                pdfIntent.setDataAndType(Uri.parse(fileName), "application/pdf");
            }

            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "Please check you have pdf reader", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets up a vertical list with dividers; the adapter is attached only when the receipt reply
     * arrives.
     */
    private void setRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }


    public void hitReceiptListApi() {
        StringRequest stringRequest = VolleyPostRequests.getReceiptListApi(context, new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String response) {
                        System.out.println("reponse invoice: " + response);
                        Gson gson = new GsonBuilder().create();
                        try {
                            // Arrays.asList returns a fixed-size list backed by the parsed array,
                            // so rows cannot be added to or removed from invoiceList.
                            invoiceList = Arrays.asList(gson.fromJson(response, Invoice[].class));
                        } catch (Exception e) {
                            // A reply that is no JSON array of receipts (an error page, an empty body) keeps the current list
                            e.printStackTrace();
                            return;
                        }
                        // A new adapter replaces the old one on every successful reply.
                        InvoiceListAdapter adapter = new InvoiceListAdapter(context, invoiceList, ReceiptFragment.this);
                        recyclerView.setAdapter(adapter);
                        Log.e("project list", invoiceList.toString());
                    }
                },
                projectId
        );

        VolleySingleton.getInstance(context)
                .addRequestToQueue(stringRequest, TAG);
    }


    public void directDownloadFile(String fileUrl) {
        // The text after the URL's last slash is the destination file name in Downloads.
        String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());


        // The WebView does not display the file; when it treats the response as a download, it
        // calls the listener below with the final URL.
        webView.loadUrl(fileUrl);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));

                request.allowScanningByMediaScanner();
                // The system notification stays visible while downloading and after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // The file name comes from the URL passed to this method, not from the URL the
                // listener receives, so a redirect still saves under the original name.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                DownloadManager dm = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
    }

}
