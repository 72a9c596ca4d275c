/*
 * Shows an employee's salary slips in a vertical list and downloads a chosen slip's file into the
 * public Downloads folder. onCreateView reads the employee id, finds the views, sets up the
 * RecyclerView and queues the slip-list request. The response is parsed into salarySlipList, which
 * the adapter displays and which onClick later reads by position. The fragment passes itself to
 * the adapter as the click listener, so each download button's tag must hold its list position
 * under R.string.btn_pos. A download goes through a WebView that is never shown, whose download
 * callback hands the URL to the system DownloadManager.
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

public class EmployeeSalarySlipFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to the hosting activity in onCreateView and used for the layout manager, the request and
     * the adapter.
     */
    Context context;


    private static final String TAG = EmployeeSalarySlipFragment.class.getSimpleName();
    WebView webView;
    RecyclerView recyclerView;
    String employeeId;
    View view;
    SalarySlipAdapter salarySlipAdapter;
    /**
     * Null until the first response parses, and replaced as a whole by each later one.
     */
    private List<SalarySlip> salarySlipList;

    /**
     * The system needs a no-argument constructor to recreate the fragment, and the arguments
     * bundle then supplies the id.
     */
    public EmployeeSalarySlipFragment() {
    }

    @SuppressLint("ValidFragment")
    public EmployeeSalarySlipFragment(String employeeId) {
        this.employeeId = employeeId;
        // Kept in the arguments too, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("employee_id", employeeId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        context = getActivity();
        // After recreation through the no-argument constructor the field is null, so the id is
        // read back from the arguments whenever they exist.
        if (getArguments() != null) employeeId = getArguments().getString("employee_id");
        // recyclerView must be found before setRecyclerView configures it and before the response
        // callback gives it an adapter.
        initializeViews();
        setRecyclerView();
        hitEmployeeSalaryListApi();
        return view;
    }

    public void initializeViews() {
        webView = view.findViewById(R.id.webView);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View view) {
        // The adapter is expected to tag the clicked view with its row position as an Integer,
        // which the cast unboxes.
        int itemClicked = (int) view.getTag(R.string.btn_pos);
        // The URL is looked up before the switch, but only the btnDownload id acts on it.
        String urlPath = salarySlipList.get(itemClicked).getFile_url();
        switch (view.getId()) {
            case R.id.btnDownload:
                directDownloadFile(view.getContext(), urlPath);
                break;
        }
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }


    public void hitEmployeeSalaryListApi() {

        StringRequest employeeSalaryStringRequest = VolleyPostRequests.getEmployeeSalaryListApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Gson gson = new GsonBuilder().create();
                try {
                    salarySlipList = Arrays.asList(gson.fromJson(response, SalarySlip[].class));
                } catch (Exception e) {
                    // A reply that is no JSON array of salary slips (an error page, an empty body) keeps the current list
                    e.printStackTrace();
                    return;
                }
                // Each successful response builds a new adapter over the new list, passing this
                // fragment as the row click listener.
                salarySlipAdapter = new SalarySlipAdapter(context, salarySlipList, EmployeeSalarySlipFragment.this);
                recyclerView.setAdapter(salarySlipAdapter);
            }
        }, employeeId);

        // The request goes on the shared Volley queue under this class's TAG; the list fills in
        // later, when the callback runs.
        VolleySingleton.getInstance(context).addRequestToQueue(employeeSalaryStringRequest, TAG);
    }


    public static void directDownloadFile(final Context context, String url) {

        // The file name is everything after the last slash: for ".../slips/march.pdf" it is
        // "march.pdf", and a URL with no slash gives index -1 + 1 = 0, so the whole string.
        String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        // The WebView is never attached to a layout; it loads the URL only so that its
        // DownloadListener receives the download the server starts.
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // This url parameter shadows the outer one, so the request uses the URL the
                // WebView reports, while the saved name still comes from the original.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file lands in the shared Downloads directory under the name taken above, and
                // a notification is shown once it completes.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
    }

}
