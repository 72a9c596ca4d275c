/*
 * Hosts the signed-in user's main screen: a toolbar, a five-tab bottom bar whose tabs swap
 * fragments into frame_layout, an options menu that opens other activities, and a banner ad.
 * Whether the user type is "admin" decides which fragments and menu items appear, and any other
 * user type gets the employee set. onCreate and onResume queue Volley requests whose responses
 * fill public static lists (employees, projects, clients, employee types) that other screens can
 * read. Each of these lists stays null or stale until its response arrives. initToolBar must run
 * first in onCreate because it creates the sessionManager that the rest of setup reads.
 */
package com.renralor.technocode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.activity.admin.AdminCompletedTaskActivity;
import com.renralor.technocode.activity.admin.AdminDocumentStatusActivity;
import com.renralor.technocode.activity.admin.AdminFutureAddOnsActivity;
import com.renralor.technocode.activity.admin.AdminSupportChangesActivity;
import com.renralor.technocode.activity.guest.EmployeeViewReport;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.fragments.DummyFragment;
import com.renralor.technocode.fragments.ProjectTimeLineFragment;
import com.renralor.technocode.fragments.admin.AdminAssignedTaskFragment;
import com.renralor.technocode.fragments.admin.AdminHomeFragment;
import com.renralor.technocode.fragments.admin.AdminMoreFragment;
import com.renralor.technocode.fragments.admin.AdminUploadedDocFragment;
import com.renralor.technocode.fragments.employee.EmployeeAssignedTaskFragment;
import com.renralor.technocode.fragments.employee.EmployeeDailyReportFragment;
import com.renralor.technocode.fragments.employee.EmployeeDocFragment;
import com.renralor.technocode.fragments.employee.EmployeeProfileFragment;
import com.renralor.technocode.fragments.guest.MoreFragment;
import com.renralor.technocode.models.Employee;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.SharedPreferenceManager;
import com.renralor.technocode.volley.VolleyArrayListCallback;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyGetRequests;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own tab listener, so onTabSelected, onTabUnselected and onTabReselected
 * receive the bar's callbacks once onCreate registers it.
 */
public class DashboardActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * userType starts as "" and is overwritten from the session in onCreate; every role branch
     * compares it to "admin".
     */
    String userType = "", userId,email;
    BottomNavigationBar bottomNavigationBar;
    SessionManager sessionManager;
    Context context;
    private SharedPreferenceManager sharedPreferenceManager;
    private AdView mAdView;

    /**
     * Set by the first back press and cleared 2000 ms later by the Handler in onDoubleBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * These static lists are assigned whole on each response, with a fixed-size list from
     * Arrays.asList, and are null before the first response.
     */
    public static List<Project> projectList;
    public static List<Project> EmployeeProjectList;
    public static List<Client> clientList;
    String TAG = "DashboardActivity";
    CharSequence[] projectCharArray;
    /**
     * Written on every tab change but read only when the bar is first built, where it is still 0
     * on a fresh instance.
     */
    int lastSelectedPosition = 0;
    public static CharSequence[] emptypList;
    /**
     * Holds the Employees parsed by employeeGetWebservice, which appends to it as responses are
     * handled.
     */
    public static ArrayList<Employee> employeeArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // initToolBar also creates sessionManager, so it must come before the session reads below,
        // which would otherwise hit a null field.
        initToolBar();
        // A fresh list on each creation keeps a recreated activity from appending the same
        // employees again onto the old static list.
        employeeArrayList=new ArrayList<>();
        sharedPreferenceManager = new SharedPreferenceManager(getApplicationContext());
        userType = sessionManager.getUserType();
        userId = sessionManager.getUid();
        email = sessionManager.getFromSessionManager("EMAIL");
        context=getApplicationContext();
        // These two requests run once per creation, while the project, client and employee-type
        // lists are refreshed in onResume instead.
        employeeGetWebservice();
        getEmployeeProject();
        // The current push token is passed along with the user id and the email taken from the
        // session.
        String token = FirebaseInstanceId.getInstance().getToken();
        Result.sendTokenToServer(context,userId,sessionManager.getFromSessionManager("EMAIL"),token);
        // Must run during creation because onResume, onPause and onDestroy all call into mAdView
        // and expect it to be set.
        setAdMob();

        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);

        // Both bars have five tabs with the same icons in the same order, so positions 0 to 4 in
        // onTabSelected mean the same slot for either role and only the labels differ; for
        // example, position 2 is Project for admins and Report for employees.
        if (userType.equals("admin"))
            bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_home_white_24dp, "Home").setActiveColorResource(R.color.orange))
                    .addItem(new BottomNavigationItem(R.drawable.ic_tv_white_24dp, "Task").setActiveColorResource(R.color.teal))
                    .addItem(new BottomNavigationItem(R.drawable.ic_project, "Project").setActiveColorResource(R.color.brown))
                    .addItem(new BottomNavigationItem(R.drawable.ic_info, "Reports").setActiveColorResource(R.color.teal))
                    .addItem(new BottomNavigationItem(R.drawable.ic_videogame_asset_white_24dp, "More").setActiveColorResource(R.color.grey))
                    .setFirstSelectedPosition(lastSelectedPosition)
                    .initialise();
        else
            bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_home_white_24dp, "Profile").setActiveColorResource(R.color.orange))
                    .addItem(new BottomNavigationItem(R.drawable.ic_tv_white_24dp, "Task").setActiveColorResource(R.color.teal))
                    .addItem(new BottomNavigationItem(R.drawable.ic_project, "Report").setActiveColorResource(R.color.brown))
                    .addItem(new BottomNavigationItem(R.drawable.ic_info, "Docs").setActiveColorResource(R.color.teal))
                    .addItem(new BottomNavigationItem(R.drawable.ic_videogame_asset_white_24dp, "More").setActiveColorResource(R.color.grey))
                    .setFirstSelectedPosition(lastSelectedPosition)
                    .initialise();

        // Puts a first fragment in place at once; the selectTab call below can then swap it for
        // the chosen tab's own fragment.
        if (userType.equals("admin")) { //open admin home page by default
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, AdminHomeFragment.newInstance());
            transaction.commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, EmployeeAssignedTaskFragment.newInstance());
            transaction.commit();
        }

        // Registering the listener before selectTab lets that programmatic selection reach
        // onTabSelected.
        bottomNavigationBar.setTabSelectedListener(this);
        // A project notification (project_id extra) opens the project timeline tab.
        bottomNavigationBar.selectTab(getIntent().hasExtra("project_id") ? 2 : 1);

    }

    /**
     * Loads one banner; the view is made visible only after a successful load and set to GONE on
     * failure, with the error code logged.
     */
    public void setAdMob() {

        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
                Log.e("error_code", String.valueOf(errorCode));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);

        // Looks up the role-dependent items; logout is not touched here, so it keeps whatever
        // visibility the menu resource gives it.
        MenuItem menuItem = menu.findItem(R.id.menu_add);
        MenuItem menuAddOns = menu.findItem(R.id.menu_future_add_ons);
        MenuItem menuCompleteTask = menu.findItem(R.id.menu_completed_task);
        MenuItem documentStatus = menu.findItem(R.id.menu_document_status);
        MenuItem employeeViewReport = menu.findItem(R.id.menu_view_report);
        MenuItem leaveForm = menu.findItem(R.id.menu_leave);
        MenuItem addTaskReport = menu.findItem(R.id.add_task_report);
        MenuItem changes = menu.findItem(R.id.menu_changes);

        Log.e("userType ==>", userType);
        // Admins see every item except the employee report viewer, while employees lose add,
        // future add-ons, changes and document status.
        if (userType.equals("admin")) {
            menuItem.setVisible(true);
            menuAddOns.setVisible(true);
            changes.setVisible(true);
            menuCompleteTask.setVisible(true);
            documentStatus.setVisible(true);
            employeeViewReport.setVisible(false);
            leaveForm.setVisible(true);
            addTaskReport.setVisible(true);
        } else {
            menuItem.setVisible(false);
            menuAddOns.setVisible(false);
            changes.setVisible(false);
            // onOptionsItemSelected opens the employee's completed tasks from this item.
            menuCompleteTask.setVisible(true);
            documentStatus.setVisible(false);
            employeeViewReport.setVisible(true);
            leaveForm.setVisible(true);
            addTaskReport.setVisible(true);

        }

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases that break go on to the superclass call at the end, while logout and changes
        // return true directly.
        switch (item.getItemId()) {
            case R.id.menu_logout:
                // Logout removes the token using the stored email, logs out the session, blanks
                // the stored "id" inside a connectDB/closeDB pair, and then finish closes the
                // dashboard.
                Result.deleteToken(context,email);
                sessionManager.logoutUser();
                sharedPreferenceManager.connectDB();
                sharedPreferenceManager.setString("id", "");
                sharedPreferenceManager.closeDB();
                finish();
                return true;

            case R.id.menu_add:
                // Employees never see this item because onCreateOptionsMenu hides it, so the else
                // branch runs only if that visibility changes.
                if (userType.equals("admin")) {
                    Intent intent = new Intent(context, AddTaskActivity.class);
                    // Tasks added from here are filed under the other_task_id string resource as
                    // their project id.
                    intent.putExtra("projectId", getString(R.string.other_task_id));
                    startActivity(intent);
                } else
                    goToActivity(context, ViewCompletedWorkActivity.class);
                break;
            case R.id.menu_future_add_ons:
                if (userType.equals("admin"))
                    goToActivity(context, AdminFutureAddOnsActivity.class);
                break;
            case R.id.menu_completed_task:
                if (userType.equals("admin"))
                    goToActivity(context, AdminCompletedTaskActivity.class);
                else
                    goToActivity(context, ViewCompletedWorkActivity.class);

                break;
            case R.id.menu_document_status:
                if (userType.equals("admin"))
                    goToActivity(context, AdminDocumentStatusActivity.class);
                break;
            case R.id.menu_view_report:
                if (!userType.equals("admin"))
                    goToActivity(context, EmployeeViewReport.class);
                break;
            case R.id.menu_leave:
                if (userType.equals("admin"))
                    goToActivity(context, EmployeeLeaveApplicationActivity.class);
                else
                    goToActivity(context, EmployeeLeaveListAcivity.class);
                break;
            case R.id.add_task_report:
                if (userType.equals("admin"))
                    goToActivity(context, ViewAndApproveReportActivity.class);
                else
                    goToActivity(context, AddTaskReportActivity.class);
                break;
            case R.id.menu_changes:
                // No role check is made here because the item is hidden for employees in
                // onCreateOptionsMenu.
                goToActivity(context, AdminSupportChangesActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also sets sessionManager and context, which onCreate reads right afterwards, so this is part
     * of core setup and not only toolbar styling.
     */
    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        context = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's bar here because setSupportActionBar was just
        // given that toolbar.
        ActionBar ab = getSupportActionBar();

        ab.setLogo(R.mipmap.ic_main_launcher);
        ab.setTitle("Example Company");
        ab.setDisplayShowTitleEnabled(true);
        ab.setSubtitle("Solutions for Simplicity");

    }

    @Override
    public void onTabSelected(int position) {
        lastSelectedPosition = position;
        Log.e("counter", String.valueOf(getFragmentCount()));
        // Each case builds a new fragment instance and replaces the frame's content, so fragment
        // state is not kept between tab switches. commitAllowingStateLoss lets the commit go
        // through even after the activity state has been saved, at the cost of that change being
        // lost on restore.
        switch (position) {
            case 0:
                if (userType.equals("admin"))
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, AdminHomeFragment.newInstance()).commitAllowingStateLoss();
                else
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, EmployeeProfileFragment.newInstance()).commitAllowingStateLoss();

                break;
            case 1:
                if (userType.equals("admin"))
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, AdminAssignedTaskFragment.newInstance()).commitAllowingStateLoss();
                else
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, EmployeeAssignedTaskFragment.newInstance()).commitAllowingStateLoss();
                break;
            case 2:
                if (userType.equals("admin"))
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ProjectTimeLineFragment.newInstance()).commitAllowingStateLoss();
                else
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new EmployeeDailyReportFragment(userId)).commitAllowingStateLoss();
                break;
            case 3:
                if (userType.equals("admin"))
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, AdminUploadedDocFragment.newInstance()).commitAllowingStateLoss();
                else
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, EmployeeDocFragment.newInstance()).commitAllowingStateLoss();
                break;
            case 4:
                if (userType.equals("admin"))
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, AdminMoreFragment.newInstance()).commitAllowingStateLoss();
                else
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, MoreFragment.newInstance()).commitAllowingStateLoss();
                break;
            // Positions outside 0 to 4 show DummyFragment; both bars have five items, so taps on
            // the bar itself never reach this case.
            default:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DummyFragment.newInstance()).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Used only for the log in onTabSelected; the replace calls in this class never add to the
     * back stack.
     */
    public int getFragmentCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    @Override
    public void onTabUnselected(int position) {
        Log.e("tab selected", String.valueOf(lastSelectedPosition));
    }

    @Override
    public void onTabReselected(int position) {
        Log.e("tab selected", String.valueOf(lastSelectedPosition));

    }




    /**
     * POSTs an empty parameter map to the all-users URL and appends each parsed entry to
     * employeeArrayList, so a three-element array adds three Employees. An element that is not a
     * JSON object is skipped, while a response that is not a JSON array stops parsing and only its
     * message is logged.
     */
    public void employeeGetWebservice() {
        String url = IUrls.GET_ALL_USERS_LIST;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            // Only the list's size is logged
                            System.out.println("Result Search emp : " + jsonarray.length());

                            JSONObject jsonobject;
                            for (int i = 0; i < jsonarray.length(); i++) {
                                try {
                                    jsonobject = jsonarray.getJSONObject(i);
                                    employeeArrayList.add(parseObjectEmployee(jsonobject));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("employeeArraylist", String.valueOf(employeeArrayList.size()));
                        } catch (Exception e) {
                            Log.e("cause", e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts produce a toast; other Volley errors are dropped without notice.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Queued without the TAG that the other requests in this class use.
        VolleySingleton.getInstance(context).addRequestToQueue(request);
    }

    /**
     * Fields are read in order, so a missing key stops parsing at that field, and the Employee is
     * still returned with earlier fields set and later ones at their defaults. The father_name key
     * is stored in mname.
     */
    public Employee parseObjectEmployee(JSONObject jsonObject) {
        Employee employee = new Employee();
        try {
            employee.stringId = jsonObject.getString("id");
            employee.fname = jsonObject.getString("fname");
            employee.mname = jsonObject.getString("father_name");
            employee.lname = jsonObject.getString("lname");
            employee.mother_name = jsonObject.getString("mother_name");
            employee.address = jsonObject.getString("address");
            employee.dob = jsonObject.getString("dob");
            employee.mobile_no = jsonObject.getString("mobile_no");
            employee.landline_no = jsonObject.getString("landline_no");
            employee.email = jsonObject.getString("email");
            employee.doj = jsonObject.getString("doj");
            employee.position = jsonObject.getString("position");
            employee.salary = jsonObject.getString("salary");
            employee.type = jsonObject.getString("type");
            employee.casualLeaves = jsonObject.getString("casual_leaves");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return employee;
    }

    /**
     * Refreshes the project, client and employee-type lists on every return to this screen, so
     * screens opened from here see updated data afterwards; mAdView.resume relies on setAdMob
     * having run in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        initializeProjectDropdown();
        initializeClientDropdown();
        getSubClassArrayListForDialogBox();
        mAdView.resume();
    }

    public void initializeProjectDropdown() {
        StringRequest projectListRequest = VolleyPostRequests.mainProjectListApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // Each response replaces projectList with a fixed-size list from Arrays.asList:
                // callers can read or set elements, but adding or removing throws
                // UnsupportedOperationException.
                Gson gson = new GsonBuilder().create();
                projectList = Arrays.asList(gson.fromJson(result, Project[].class));
                Log.e("project list", projectList.toString());
            }
        });
        VolleySingleton.getInstance(context)
                .addRequestToQueue(projectListRequest, TAG);
    }

    // Loads the client list
    public void initializeClientDropdown() {
        StringRequest searchRequest = VolleyPostRequests.mainClientListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e(TAG, result);
                Gson gson = new GsonBuilder().create();
                clientList = new ArrayList<>();
                // As with projects, clientList is replaced whole on each response and is a
                // fixed-size list.
                clientList = Arrays.asList(gson.fromJson(result, Client[].class));

            }
        });
        VolleySingleton.getInstance(context)
                .addRequestToQueue(searchRequest, TAG);
    }

    @Override
    public void onPause() {
        // Pauses the ad before the superclass pause, mirroring onResume, where the ad resumes
        // after super.onResume.
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the activity is torn down.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never pops fragments here; every press goes through the double-press check.
        onDoubleBackPressed();
    }

    /**
     * The first press sets the flag and shows a toast, and a second press within 2000 ms finishes
     * the activity. For example, presses at 0 s and 1.5 s exit, but a second press at 2.5 s finds
     * the flag already cleared and only shows the toast again.
     */
    public void onDoubleBackPressed() {
        if (doubleBackToExitPressedOnce) {
            Log.i("Double clicekd", "double click");
            finish();
        }else {
            doubleBackToExitPressedOnce = true;
            if (getApplicationContext()==null)
                return;
            Toast.makeText(this, getString(R.string.msg_back_again_exit), Toast.LENGTH_SHORT).show();
            // Handler for delay of double back to press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    // Starts the given activity.
    public void goToActivity(Context context, Class cls) {
        // The context only supplies the package for the Intent; the launch itself goes through
        // this activity's startActivity.
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * Fetches employee-type entries and stores them as a CharSequence array for dialog choices.
     * The raw List must hold only CharSequence values, because toArray into a CharSequence[]
     * throws ArrayStoreException otherwise. The array is sized to the list, so toArray fills and
     * returns that same array.
     */
    public void getSubClassArrayListForDialogBox() {
        StringRequest subClassRequest = VolleyGetRequests.getEmptypeDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List prList) {
                Log.e("firstList", prList.toString());
                emptypList = (CharSequence[]) prList.toArray(new CharSequence[prList.size()]);
            }
        });
        VolleySingleton.getInstance(context)
                .addRequestToQueue(subClassRequest, TAG);
    }

    /**
     * Loads only the projects tied to userId; it is called once from onCreate, so unlike
     * projectList it is not refreshed on resume.
     */
    public void getEmployeeProject() {
        StringRequest emplProjectRequest = VolleyPostRequests.getEmployeeProject(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Gson gson = new GsonBuilder().create();
                EmployeeProjectList = Arrays.asList(gson.fromJson(result, Project[].class));
                Log.e("project list", EmployeeProjectList.toString());
            }
        },userId);
        VolleySingleton.getInstance(context)
                .addRequestToQueue(emplProjectRequest, TAG);
    }

}
