/*
 * Admin screen that shows employees' daily reports as an expandable list grouped by date, filtered
 * by employee, month and day. The employee picker reads a list held on DashboardActivity. Picking
 * an employee, a month or a date each sends a request built from the current employeeId,
 * monthWithYear and date. The reply holds a "header" array of dates and a "child" array of
 * entries. parseJsonArray groups the entries under their matching date into headerData and
 * childData, which callAdapter hands to a new adapter. An empty header array switches the screen
 * to the no-record layout instead.
 */
package com.renralor.technocode.activity.admin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.StringRequest;
import com.rackspira.kristiawan.rackmonthpicker.RackMonthPicker;
import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.DashboardActivity;
import com.renralor.technocode.adapter.EmplyeeDialogAdapter;
import com.renralor.technocode.adapter.admin.AdminViewDailyReportAdapter;
import com.renralor.technocode.helper.AnimatedExpandableListView;
import com.renralor.technocode.interfaces.OnOk;
import com.renralor.technocode.models.ChildDataModel;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.utils.DateFormatUtils;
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

public class AdminViewDailyReportActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = "AdminViewDailyReportActivity";
    private AnimatedExpandableListView mExpandableListView;
    /**
     * Group titles in display order; rebuilt on each successful reply.
     */
    private ArrayList<String> headerData;
    private ArrayList<ChildDataModel> childrenData;
    /**
     * Maps each header date string to its children. A date repeated in "header" overwrites the
     * earlier entry, so both groups show the last list.
     */
    private HashMap<String, ArrayList<ChildDataModel>> childData;
    /**
     * Kept as a field because parseJsonArray reads the "child" array from it.
     */
    JSONObject jsonObject;

    /**
     * employeeId stays null until an employee is picked, so requests before that send null.
     */
    String employeeId, userType, toEmail;
    Context context = this;
    /**
     * Empty until a day is picked, and kept when the employee changes, unlike monthWithYear.
     */
    String date = "";
    RackMonthPicker rackMonthPicker;
    EditText etDate, etEmpName, etMonth;
    private ArrayList<Employee> employeeArrayList, employeeArrayListNew;
    /**
     * Holds "month-year" from the month picker; cleared whenever a new employee is picked.
     */
    String monthWithYear = "";
    RelativeLayout tvNoRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_daily_report);
        monthPicker();
        initToolBar();
        // initVariables and initViews must run before initListener, which attaches listeners to
        // the views they find.
        initVariables();
        initViews();
        initListener();
    }

    public void initToolBar() {

        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar menuBar = getSupportActionBar();
        menuBar.setTitle("View Daily Reports");
        menuBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initListener(){

        etEmpName.setOnClickListener(this);
        etMonth.setOnClickListener(this);
        etDate.setOnClickListener(this);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes the click, so only this animated toggle runs and not the
                // default expand.
                if (mExpandableListView.isGroupExpanded(groupPosition)) {
                    mExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.etDate:
                DateFormatUtils.testingDatePicker(v, new OnOk() {
                    @Override
                    public void hereIsYouText(String string) {
                        // The picked day is stored, shown and used to reload; the month and
                        // employee filters stay as they are.
                        date = string.toString();
                        etDate.setText(date);
                        hitVolleyApi();
                    }
                });
                break;

            case R.id.etEmpName:
                showEmployeeDropdownDialog();
                break;

            case R.id.etMonth:
                rackMonthPicker.show();
                break;
        }
    }

    public void showEmployeeDropdownDialog() {

        final Dialog dialog = new Dialog(this, R.style.hidetitle);
        dialog.setContentView(R.layout.dialog_employee);
        ListView myList = dialog.findViewById(R.id.lvEmployee);
        EditText inputSearch = dialog.findViewById(R.id.inputSearch);

        // Cleared before copying, so opening the dialog repeatedly does not add the same employees
        // again.
        employeeArrayListNew.clear();
        for (int i = 0; i < employeeArrayList.size(); i++) {
            employeeArrayListNew.add(employeeArrayList.get(i));
        }

        final EmplyeeDialogAdapter emplyeeDialogAdapter = new EmplyeeDialogAdapter(getApplicationContext(), employeeArrayListNew);
        myList.setAdapter(emplyeeDialogAdapter);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                employeeId = employeeArrayListNew.get(position).stringId;
                // The month filter is cleared in both the field and the text box before the
                // reload, so a new employee's reports are not narrowed by the previous month.
                monthWithYear = "";
                etMonth.setText(monthWithYear);
                // The request runs asynchronously, so the name and email fields set after this
                // line are already in place before any reply arrives.
                hitVolleyApi();
                etEmpName.setText(employeeArrayListNew.get(position).fname + " " + employeeArrayListNew.get(position).lname);
                etEmpName.setError(null);
                toEmail = employeeArrayListNew.get(position).email;
                userType = employeeArrayListNew.get(position).type;
                dialog.dismiss();

            }
        });


        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                emplyeeDialogAdapter.filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }


    public void initVariables() {
        employeeArrayListNew = new ArrayList<>();
        // This assigns the same list object held by DashboardActivity; it does not copy it.
        employeeArrayList = DashboardActivity.employeeArrayList;
    }

    public void initViews() {

        etEmpName = findViewById(R.id.etEmpName);
        tvNoRecord = findViewById(R.id.rlNoDataLayout);
        etDate = findViewById(R.id.etDate);
        etMonth = findViewById(R.id.etMonth);
        mExpandableListView = findViewById(R.id.elView);

    }

    /**
     * headerData and childData are replaced before parsing. If the JSON is malformed, they stay
     * empty, but the adapter is not rebuilt, so the old groups remain on screen.
     */
    public void hitVolleyApi() {

        StringRequest getViewDailyReportApi = VolleyPostRequests.getDailyReportsApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("clientRequestChange", result);
                headerData = new ArrayList<>();
                childData = new HashMap<>();
                try {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("header");
                    // A non-empty header array shows the list and parses it; zero dates shows the
                    // no-record layout.
                    boolean validateData = jsonArray.length() > 0 ? true : false;
                    if (validateData) {
                        showDataLayout();
                        parseJsonArray(jsonArray);
                    } else {
                        showNoRecordLayout();
                    }

                } catch (final JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        }, employeeId, monthWithYear, date);
        VolleySingleton.getInstance(context).addRequestToQueue(getViewDailyReportApi, TAG);
    }

    public void showNoRecordLayout() {
        mExpandableListView.setVisibility(View.GONE);
        tvNoRecord.setVisibility(View.VISIBLE);
    }

    public void showDataLayout() {
        tvNoRecord.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
    }


    /**
     * For each header date, scans the whole top-level "child" array and keeps entries whose "dt"
     * equals that date after trimming. With headers "d1" and "d2" and three children dated d1, d2
     * and d1, group d1 gets the first and third entries. A JSONException stops the loop, but
     * callAdapter still runs with the groups built so far.
     */
    public void parseJsonArray(JSONArray jsonArray) {

        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                String headers = jsonObject1.getString("date");
                headerData.add(headers);
                childrenData = null;
                // A fresh list for each date, so groups never share a children list.
                childrenData = new ArrayList<>();
                // Read from the top-level object, not from the header entry, so the same array is
                // scanned for every date.
                JSONArray jsonArrayNew = jsonObject.getJSONArray("child");

                // Children of this date carry comma-separated titles, descriptions and project names
                for (int j = 0; j < jsonArrayNew.length(); j++) {

                    String date = jsonArrayNew.getJSONObject(j).getString("dt");
                    String childName = jsonArrayNew.getJSONObject(j).getString("title");
                    String childDescription = jsonArrayNew.getJSONObject(j).getString("description");
                    String projectName = jsonArrayNew.getJSONObject(j).getString("project_name");


                    if (headers.trim().equals(date.trim())) {

                        // The three fields are parallel comma-separated lists paired by index.
                        // Title "A,B", description "x,y" and project_name "p,q" give two children,
                        // "P\nA\nx" and "Q\nB\ny". A comma typed inside a title, description or
                        // project name makes the lists differ in length, so they can't be paired:
                        // the entry is then shown whole, as one child.
                        List<String> list = convertToListFromString(childName);
                        List<String> listTimeSpent = convertToListFromString(childDescription);
                        List<String> listProjectName = convertToListFromString(projectName);
                        if (list.size() != listTimeSpent.size() || list.size() != listProjectName.size()) {
                            list = Arrays.asList(childName);
                            listTimeSpent = Arrays.asList(childDescription);
                            listProjectName = Arrays.asList(projectName);
                        }

                        for (int k = 0; k < list.size(); k++) {
                            String cName = list.get(k).toString();
                            String cDescription = listTimeSpent.get(k).toString();
                            // Only the project name is upper-cased; it is shown as the first line
                            // of each child.
                            String pName = listProjectName.get(k).toString().toUpperCase();
                            childrenData.add(new ChildDataModel(pName + "\n" + cName + "\n" + cDescription));
                        }

                    }


                }
                // Keyed by the header string just added, so the group title and its children stay
                // paired.
                childData.put(headerData.get(i), childrenData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callAdapter();

    }

    public void callAdapter() {

        AdminViewDailyReportAdapter adapter = new AdminViewDailyReportAdapter(headerData, childData, context);
        // Places the group indicator between 0 and 20 pixels from the row's left edge.
        mExpandableListView.setIndicatorBounds(0, 20);
        mExpandableListView.setAdapter(adapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow goes through back handling; the switch then still falls through to the
            // superclass's return value.
            case android.R.id.home:
                onBackPressed();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    public List<String> convertToListFromString(String value) {

        // String.split drops trailing empty parts: "A,B," gives [A, B], ",A" gives ["", A] and ""
        // gives [""]. The result is a fixed-size list.
        List<String> myList = Arrays.asList(value.split(","));
        Log.e("Finla", myList.toString());
        return myList;
    }

    public void monthPicker() {

        // Built once at startup with a preselected month and year; it does not filter anything
        // until the positive button is pressed.
        rackMonthPicker = new RackMonthPicker(this)
                .setLocale(Locale.ENGLISH)
                .setSelectedMonth(4)
                .setSelectedYear(2018)
                .setColorTheme(R.color.colorPrimary)
                .setPositiveButton(new DateMonthDialogListener() {
                    @Override
                    public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                        etMonth.setText(monthLabel);
                        // Month and year are joined without zero-padding, so month 3 gives "3-"
                        // followed by the year. The day filter in date is left as it was.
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


}
