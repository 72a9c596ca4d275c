/*
 * Client home screen: sets up the toolbar from the stored session, loads the client's projects
 * into a shared static list, sends the Firebase token to the server, loads a banner ad and swaps
 * five tab fragments into one frame. onCreate must call initToolBar first, because it creates the
 * session manager, userId, context and the project list that the later steps use. Tab changes go
 * through onTabSelected, which replaces the fragment only when the device is online. The options
 * menu logs out or opens other client screens, and leaving takes two back presses within two
 * seconds.
 */
package com.renralor.technocode.activity.client;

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
import com.renralor.technocode.R;
import com.renralor.technocode.activity.ClientWorkTimeSheet;
import com.renralor.technocode.constant.IUrls;
import com.renralor.technocode.fragments.DummyFragment;
import com.renralor.technocode.fragments.client.ClientHomeFragment;
import com.renralor.technocode.fragments.client.ClientProjectFragment;
import com.renralor.technocode.fragments.client.ClientReportFragment;
import com.renralor.technocode.fragments.client.ClientSupportFragment;
import com.renralor.technocode.fragments.guest.MoreFragment;
import com.renralor.technocode.models.client.ClientProject;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.SharedPreferenceManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientDashboardActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    private String userId;
    private String email;

    Context context;

    public static MenuItem menuViewReports;

    /**
     * Public and static, so it outlives this instance; initToolBar replaces it with an empty list
     * and the project request fills it later, so readers before the reply arrives see it empty.
     */
    public static ArrayList<ClientProject> clientProjectArrayList;
    boolean doubleBackToExitPressedOnce = false;
    SessionManager sessionManager;
    private SharedPreferenceManager sharedPreferenceManager;

    /**
     * Null until onCreateOptionsMenu inflates the menu and stores the item here.
     */
    public static MenuItem menuDocumentStatus;

    private AdView mAdView;
    BottomNavigationBar bottomNavigationBar;

    /**
     * Starting tab for the bar, updated on every selection.
     */
    int lastSelectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_dashboard_2);
        // Must run before the next lines, which use sharedPreferenceManager's sibling fields
        // sessionManager, userId and context set inside it.
        initToolBar();
        sharedPreferenceManager = new SharedPreferenceManager(ClientDashboardActivity.this);

        initializeClientProjectsDropdown();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token is read at once and sent with the session uid and email.
        Result.sendTokenToServer(context, userId, sessionManager.getFromSessionManager("EMAIL"), refreshedToken);
        setAdMob();
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        // Five items at positions 0 to 4, in the same order as the cases in onTabSelected.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_home_white_24dp, "Home").setActiveColorResource(R.color.orange))
                .addItem(new BottomNavigationItem(R.drawable.ic_tv_white_24dp, "Project").setActiveColorResource(R.color.teal))
                .addItem(new BottomNavigationItem(R.drawable.ic_project, "Support").setActiveColorResource(R.color.brown))
                .addItem(new BottomNavigationItem(R.drawable.ic_info, "Reports").setActiveColorResource(R.color.teal))
                .addItem(new BottomNavigationItem(R.drawable.ic_videogame_asset_white_24dp, "More").setActiveColorResource(R.color.grey))
                .setFirstSelectedPosition(lastSelectedPosition)
                .initialise();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A placeholder fills the frame until handleNotification selects a tab.
        transaction.replace(R.id.frame_layout, DummyFragment.newInstance());
        transaction.commit();
        // The listener is attached before handleNotification so that its selectTab call reaches
        // onTabSelected and loads a real fragment.
        bottomNavigationBar.setTabSelectedListener(this);
        handleNotification();
    }

    public void handleNotification() {
        // Any extras at all, such as those of a notification tap, open the Project tab; a plain
        // launch opens Home.
        if (getIntent().getExtras() != null) {
            bottomNavigationBar.selectTab(1);
        } else {
            bottomNavigationBar.selectTab(0);
        }
    }

    public void setAdMob() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request is built with no targeting and loaded into the adView from the layout.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Load failures are only logged, with the numeric code under the tag error_code.
                Log.e("error_code", String.valueOf(errorCode));
            }
        });
    }


    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        userId = sessionManager.getUid();
        email = sessionManager.getFromSessionManager("EMAIL");
        // The application context is used for network calls, toasts and the intents built in
        // onOptionsItemSelected.
        context = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_main_launcher);
        actionBar.setTitle("Acme Works");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setSubtitle("Solutions for Simplicity");

        // The static project list is reset on each creation before the request in
        // initializeClientProjectsDropdown appends to it.
        clientProjectArrayList = new ArrayList<>();
    }

    @Override
    public void onTabSelected(int position) {
        lastSelectedPosition = position;
        Log.e("counter", String.valueOf(getFragmentCount()));
        // Offline, only a toast is shown; the frame keeps the previous fragment while the bar and
        // lastSelectedPosition already point at the new tab.
        if (Utils.isConnectedToInternet(context)) {
            switch (position) {
                case 0:
                    // commitAllowingStateLoss lets the swap go through even after the activity's
                    // state has been saved, at the cost of losing it on restore.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ClientHomeFragment.newInstance(), null).commitAllowingStateLoss();
                    break;

                case 1:
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ClientProjectFragment.newInstance(), null).commitAllowingStateLoss();
                    break;

                case 2:
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ClientSupportFragment.newInstance(), null).commitAllowingStateLoss();
                    break;


                case 3:
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ClientReportFragment.newInstance(), null).commitAllowingStateLoss();
                    break;

                case 4:
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, MoreFragment.newInstance(), null).commitAllowingStateLoss();
                    break;
                // Reached only for a position outside 0 to 4.
                default:
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DummyFragment.newInstance(), null).commitAllowingStateLoss();

                    break;
            }
        } else {
            Toast.makeText(context, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }
    public int getFragmentCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    private void initializeClientProjectsDropdown() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                IUrls.GET_CLIENT_PROJECT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON array; each element is appended to the
                            // shared list without clearing it first.
                            JSONArray clientArray = new JSONArray(response);
                            System.out.println("Data : " + clientArray);
                            for (int i = 0; i < clientArray.length(); i++) {
                                try {
                                    ClientProject project = parseObject(clientArray.getJSONObject(i));
                                    clientProjectArrayList.add(project);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // The session uid is sent as client_id.
                params.put("client_id", userId);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest);
    }

    /**
     * Keys are read in order; the first missing key stops the reading and leaves the later fields
     * unset, and that partly filled project is still returned and added to the list.
     */
    public ClientProject parseObject(JSONObject object) {
        ClientProject clientProject = new ClientProject();
        try {
            clientProject.pid = object.getString("pid");
            clientProject.pname = object.getString("pname");
            clientProject.ptype = object.getString("ptype");
            clientProject.client_id = object.getString("client_id");
            clientProject.pcost = object.getString("pcost");
            clientProject.p_confirmdate = object.getString("p_confirmdate");
            clientProject.p_dateofdelivery = object.getString("p_dateofdelivery");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientProject;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_client_dashboard, menu);
        // Kept in a static field so code outside this activity can reach the item.
        menuDocumentStatus = menu.findItem(R.id.menu_document_status);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_logout:
                // Logout deletes the server-side token by email, ends the session, clears the
                // stored "id" between connectDB and closeDB, and closes this screen.
                Result.deleteToken(context, email);
                sessionManager.logoutUser();
                sharedPreferenceManager.connectDB();
                sharedPreferenceManager.setString("id", "");
                sharedPreferenceManager.closeDB();
                ClientDashboardActivity.this.finish();
                break;
            case R.id.menu_time_sheet:
                Intent intent = new Intent(context, ClientWorkTimeSheet.class);
                // The session uid is passed as the client_id extra.
                intent.putExtra("client_id", userId);
                startActivity(intent);
                break;
            case R.id.menu_document_status:
                startActivity(new Intent(context, ClientDocumentStatusActivity.class));
                break;
            case R.id.menu_support_changes:
                startActivity(new Intent(context, ClientSupportChangesActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdView was set in setAdMob during onCreate, so it is non-null here.
        mAdView.resume();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and destroyed before super.onDestroy.
        mAdView.pause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never goes straight to the superclass; it always goes through the two-press check.
        onDoubleBackPressed();
    }

    public void onDoubleBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // A second press while the flag is still set closes the activity at once.
            Log.i("Double clicekd", "double click");
            finish();
            return;
        }
        // The flag is set before the context check, so an early return still arms the second
        // press. The reset below never runs in that case.
        this.doubleBackToExitPressedOnce = true;

        if (getApplicationContext() == null) {
            return;
        }
        // The toast asks for a second press, and the Handler below runs on the main thread after
        // 2000 ms.
        Toast.makeText(this, getString(R.string.msg_back_again_exit), Toast.LENGTH_SHORT).show();
        // Reset the flag if the second back press doesn't come within 2 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
