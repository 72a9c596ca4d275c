/*
 * Lets the logged-in user view daily reports, filtered by a month picked in a month dialog or by a
 * day from a date picker. Each pick stores its value and posts the user id, the month string and
 * the day string to the daily-reports API. Both filters keep their last values, so a later pick
 * does not clear the other. The response's 'header' array gives the report dates, and every entry
 * of its 'child' array whose date matches is split into rows under that date in an animated
 * expandable list. An empty header array swaps the list for a no-record layout.
 */
package com.renralor.technocode.activity.guest;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.StringRequest;
import com.rackspira.kristiawan.rackmonthpicker.RackMonthPicker;
import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;
import com.renralor.technocode.R;
import com.renralor.technocode.adapter.admin.AdminViewDailyReportAdapter;
import com.renralor.technocode.helper.AnimatedExpandableListView;
import com.renralor.technocode.interfaces.OnOk;
import com.renralor.technocode.models.ChildDataModel;
import com.renralor.technocode.utils.DateFormatUtils;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeViewReport extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "EmployeeViewReport";
    private ArrayList<ChildDataModel> childrenData;
    private ArrayList<String> headerData;
    EditText etEmpName, etDate, etMonth;
    RelativeLayout tvNoRecord;
    String employeeId;
    String userType;
    /**
     * Empty until the user picks a day; then sent as is with every request.
     */
    String date = "";
    Context context = this;
    String toEmail;
    private AnimatedExpandableListView mExpandableListView;
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    /**
     * The whole last response; parseJsonArray reads its 'child' array, so it must be set before
     * that call, as onSuccessResponse does.
     */
    JSONObject jsonObject;
    RackMonthPicker rackMonthPicker;
    /**
     * Empty until a month is picked; then the month and year joined by a hyphen.
     */
    String monthWithYear = "";
    private String userId;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_view_report);
        initToolBar();
        initViews();
        monthPicker();
        initListener();
    }

    public void monthPicker() {
        // Built once in onCreate with a preselected month and year, then only shown from onClick.
        rackMonthPicker = new RackMonthPicker(this)
                .setLocale(Locale.ENGLISH)
                .setSelectedMonth(4)
                .setSelectedYear(2018)
                .setColorTheme(R.color.colorPrimary)
                .setPositiveButton(new DateMonthDialogListener() {
                    @Override
                    public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                        etMonth.setText(monthLabel);
                        // Month first, with no zero padding, so month 7 gives a value starting
                        // with '7-'.
                        monthWithYear = month + "-" + year;
                        hitVolleyApi();
                        System.out.println(month);
                        System.out.println(startDate);
                        System.out.println(endDate);
                        System.out.println(year);
                        System.out.println(monthLabel);
                    }
                })
                .setNegativeButton(new OnCancelMonthDialogListener() {
                    @Override
                    public void onCancel(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("View Daily Reports");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initViews() {
        sessionManager = new SessionManager(context);
        userId = sessionManager.getUid();
        tvNoRecord = (RelativeLayout) findViewById(R.id.rlNoDataLayout);
        etDate = (EditText) findViewById(R.id.etDate);
        etMonth = (EditText) findViewById(R.id.etMonth);
        mExpandableListView = (AnimatedExpandableListView) findViewById(R.id.elView);
        // Both userId and employeeId come from the same session id; employeeId is the one sent
        // with the request.
        employeeId = sessionManager.getUid();
    }

    public void initListener() {

        etMonth.setOnClickListener(this);
        etDate.setOnClickListener(this);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mExpandableListView.isGroupExpanded(groupPosition)) {
                    mExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so the list does not also run its own
                // unanimated expand or collapse.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.etMonth:
                rackMonthPicker.show();
                break;
            case R.id.etDate:
                DateFormatUtils.testingDatePicker(v, new OnOk() {
                    @Override
                    public void hereIsYouText(String s) {
                        EmployeeViewReport.this.date = s.toString();
                        etDate.setText(EmployeeViewReport.this.date);

                        // The picked day is stored in date, shown, and sent with the request.
                        hitVolleyApi();
                    }
                });
                break;
        }
    }


    public void hitVolleyApi() {
        StringRequest stringRequest = VolleyPostRequests.getDailyReportsApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Log.e("clientRequestChange", response);
                try {
                    // The header list and date map are rebuilt for each response, so results never
                    // pile up across picks.
                    headerData = new ArrayList<>();
                    childData = new HashMap<>();

                    jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("header");
                    boolean isRecordAvailable = (jsonArray.length() > 0);
                    if (isRecordAvailable) {
                        showDataLayout();
                        parseJsonArray(jsonArray);
                    } else {
                        // The adapter is left as it was; the list is only hidden.
                        showNoRecordLayout();
                        return;
                    }


                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }

            }
        }, employeeId, monthWithYear, date);

        // Adding request to request queue
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    public void showNoRecordLayout() {
        mExpandableListView.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
    }

    public void showDataLayout() {
        tvNoRecord.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
    }


    public void parseJsonArray(JSONArray headerArray) {

        try {
            for (int i = 0; i < headerArray.length(); i++) {
                String parssicdt = "";

                JSONObject customerObj = headerArray.getJSONObject(i);
                parssicdt = customerObj.getString("date");
                headerData.add(parssicdt);
                // Recollect the data to ArrayList
                childrenData = null;
                childrenData = new ArrayList<>();
                // Parse the data from each json object
                JSONArray childArry = jsonObject.getJSONArray("child");

                for (int j = 0; j < childArry.length(); j++) {
                    String dt = "";
                    String title = "";
                    String description = "";
                    String project_name = "";

                    dt = childArry.getJSONObject(j).getString("dt");
                    title = childArry.getJSONObject(j).getString("title");
                    description = childArry.getJSONObject(j).getString("description");
                    project_name = childArry.getJSONObject(j).getString("project_name");
                    if (parssicdt.trim().equals(dt.trim())) {
                        // The three fields are comma-separated parallel lists paired by position:
                        // title 'A,B', description 'x,y' and project 'p,q' give two rows,
                        // 'P\nA\nx' and 'Q\nB\ny'.
                        List<String> finalData = convertToListFromString(title);
                        List<String> finalData1 = convertToListFromString(description);
                        List<String> finalData2 = convertToListFromString(project_name);

                        // A comma typed inside a title, description or project name makes the
                        // lists differ in length, so they can't be paired: the entry is then
                        // shown whole, as one row.
                        if (finalData.size() != finalData1.size() || finalData.size() != finalData2.size()) {
                            finalData = Arrays.asList(title);
                            finalData1 = Arrays.asList(description);
                            finalData2 = Arrays.asList(project_name);
                        }
                        for (int k = 0; k < finalData.size(); k++) {
                            String finaltit = finalData.get(k).toString();
                            String finaldes = finalData1.get(k).toString();
                            String projectName = finalData2.get(k).toString().toUpperCase();

                            // Each row shows the project name in upper case, then the title and
                            // the description, on three lines.
                            childrenData.add(new ChildDataModel(projectName + "\n" + finaltit + "\n" + finaldes));
                        }
                    }
                }

                // Keyed by the date just added, so headerData and childData stay aligned by index;
                // a repeated date replaces the earlier map entry.
                childData.put(headerData.get(i), childrenData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON error stops parsing the remaining dates, but the adapter is still built with the
        // groups parsed so far.
        callAdapter();
    }

    public void callAdapter() {
        AdminViewDailyReportAdapter myAdapter = new AdminViewDailyReportAdapter(headerData, childData, context);
        // Places the group indicator within the first 20 pixels of each row.
        mExpandableListView.setIndicatorBounds(0, 20);
        mExpandableListView.setAdapter(myAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // This is break, not return, so after onBackPressed the call still falls through
                // to the superclass handler.
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public List<String> convertToListFromString(String toBeTransformed) {
        // String.split drops trailing empty parts, so 'a,b,' yields two items, while an empty
        // string yields one empty item; the returned list is fixed-size.
        List<String> mList = Arrays.asList(toBeTransformed.split(","));
        Log.e("Finla", mList.toString());
        return mList;
    }


}
