/*
 * Lists the employee's documents fetched from the server and downloads one when its download
 * button is tapped. onCreateView reads employeeId from the arguments, sets up the RecyclerView and
 * posts the list request. The reply is parsed with Gson into SalarySlip objects and shown through
 * a SalarySlipAdapter that receives this fragment. A click reads the row position stored under the
 * R.string.btn_pos tag, takes that document's file URL and passes it to directDownloadFile, which
 * uses an unattached WebView to get the download callback and hands the file to DownloadManager.
 */
package com.renralor.technocode.fragments.employee;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.SalarySlipAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.renralor.technocode.models.SalarySlip;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.Arrays;
import java.util.List;

public class EmployeeOtherDocFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "EmployeeOtherDocFragment";
    View view;
    WebView webView;
    Context context;
    String employeeId;
    RecyclerView recyclerView;
    SalarySlipAdapter salarySlipAdapter;
    /**
     * Stays null until a reply parses. onClick indexes into it by the tagged position.
     */
    private List<SalarySlip> salarySlipList;

    public EmployeeOtherDocFragment() {}

    @SuppressLint("ValidFragment")
    public EmployeeOtherDocFragment(String eId) {
        employeeId = eId;
        // Kept in the arguments too, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("employee_id", eId);
        setArguments(args);
    }

    /**
     * Both parameters are ignored and no arguments are set, so a fragment made here has a null
     * employeeId.
     */
    public static EmployeeOtherDocFragment newInstance(String param1, String param2) {
        EmployeeOtherDocFragment fragment = new EmployeeOtherDocFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_employee_other_doc, container, false);
        context = getActivity();
        // Restores employeeId after the system recreates the fragment through the empty
        // constructor.
        if (getArguments() != null) employeeId = getArguments().getString("employee_id");
        initializeViews();
        setRecyclerView();
        hitEmployeeDocListApi();
        return view;
    }

    public void initializeViews() {
        webView = view.findViewById(R.id.webView);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View view) {
        // The clicked view must carry an Integer under this tag key, because the cast unboxes it.
        int pos = (int) view.getTag(R.string.btn_pos);
        // The URL is looked up before the switch, so every view that reaches onClick needs a valid
        // position tag, whatever its id.
        String mUrl = salarySlipList.get(pos).getFile_url();
        switch (view.getId()) {
            case R.id.btnDownload:
                directDownloadFile(view.getContext(), mUrl);
                break;
        }
    }

    private void setRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    public void hitEmployeeDocListApi() {
        StringRequest docListRequest = VolleyPostRequests.getEmployeeDocListApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Gson gson = new GsonBuilder().create();
                try {
                    // Arrays.asList gives a fixed-size list backed by the parsed array.
                    salarySlipList = Arrays.asList(gson.fromJson(response, SalarySlip[].class));
                } catch (Exception e) {
                    // A reply that is no JSON array of documents (an error page, an empty body) keeps the current list
                    e.printStackTrace();
                    return;
                }
                // Each successful reply builds a new adapter over the new list.
                salarySlipAdapter = new SalarySlipAdapter(context, salarySlipList, EmployeeOtherDocFragment.this);
                recyclerView.setAdapter(salarySlipAdapter);
            }
        }, employeeId);
        VolleySingleton.getInstance(context).addRequestToQueue(docListRequest, TAG);
    }

    public static void directDownloadFile(final Context context, String mUrl) {
        // The file name is the text after the last '/', so "files/slip.pdf" gives "slip.pdf". With
        // no '/', lastIndexOf returns -1 and the whole string is used.
        final String fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());
        WebView mWebView = new WebView(context);
        mWebView.loadUrl(mUrl);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The file is saved under that name in the public Downloads folder, with a
                // notification shown while it downloads and after it completes.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
    }

}
