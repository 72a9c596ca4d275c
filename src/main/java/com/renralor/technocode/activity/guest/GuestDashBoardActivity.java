/*
 * Hosts the guest area: a toolbar, a five-tab bottom navigation bar and a frame whose fragment is
 * swapped on each tab selection. On creation it sets up the toolbar, starts a project-list
 * request, builds the bar and places the home fragment. After that, onTabSelected drives every
 * fragment change. The Volley callbacks parse JSON arrays into the static clientList and
 * projectList fields. Back presses go through a two-press confirmation, and the second press must
 * come within two seconds of the first.
 */
package com.renralor.technocode.activity.guest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.technocode.R;
import com.renralor.technocode.fragments.guest.GuestContactUsFragment;
import com.renralor.technocode.fragments.guest.GuestHomeFragment;
import com.renralor.technocode.fragments.guest.GuestProjectFragment;
import com.renralor.technocode.fragments.guest.GuestQuoteFragment;
import com.renralor.technocode.fragments.guest.ItemFiveFragment;
import com.renralor.technocode.fragments.guest.MoreFragment;
import com.renralor.technocode.models.guest.Client;
import com.renralor.technocode.models.guest.Project;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuestDashBoardActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * Static, so it can be read without a reference to the activity. It is null until a
     * client-list response has been parsed, and afterwards it holds a fixed-size list built by
     * Arrays.asList.
     */
    public static List<Client> clientList;
    /**
     * Filled the same way by hitRecyclerViewProjects, which onCreate starts. It stays null until
     * that response arrives and is parsed.
     */
    public static List<Project> projectList;
    BottomNavigationBar bottomNavigationBar;
    Context context;
    SessionManager sessionManager;
    Button btnLogout;
    TextView tvText;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later. A second press
     * while it is true finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    String TAG = "MainActivity";
    /**
     * Index of the tab last chosen. It is passed as the first selected position when the bar is
     * built, so it is 0 at creation.
     */
    int lastSelectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_dashboard);

        // Must run before the request below, because initToolBar assigns context, which the Volley
        // request and queue both use.
        initToolBar();

        // Asynchronous: this returns at once, and the list is stored later in the success
        // callback.
        hitRecyclerViewProjects();


        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_home_white_24dp, "Home").setActiveColorResource(R.color.orange))
                .addItem(new BottomNavigationItem(R.drawable.ic_project, "Projects").setActiveColorResource(R.color.teal))
                .addItem(new BottomNavigationItem(R.drawable.ic_tv_white_24dp, "Quote").setActiveColorResource(R.color.brown))
                .addItem(new BottomNavigationItem(R.drawable.ic_info, "Contact").setActiveColorResource(R.color.teal))
                .addItem(new BottomNavigationItem(R.drawable.ic_videogame_asset_white_24dp, "More").setActiveColorResource(R.color.grey))
                .setFirstSelectedPosition(lastSelectedPosition)
                .initialise();
        // The home fragment is placed here directly because the tab listener is only attached
        // after this. Whatever initialise selects, no listener is set yet to react to it.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, GuestHomeFragment.newInstance());
        fragmentTransaction.commit();

        bottomNavigationBar.setTabSelectedListener(this);

    }

    /**
     * Looks the bar up again before selecting, and only logs when no bar is found in the current
     * layout.
     */
    public void setTab(int position) {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        if (bottomNavigationBar != null)
            bottomNavigationBar.selectTab(position);
        else
            Log.e("called in anroid", "called");
    }

    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        context = getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_main_launcher);
        actionBar.setTitle("Acme Studio");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setSubtitle("Solutions for Simplicity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_guest, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This item goes straight to the framework back handling, skipping the double-press
        // confirmation in onBackPressed below.
        if (id == R.id.menu_incomplete) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTabSelected(int position) {
        lastSelectedPosition = position;
        Log.e("counter", String.valueOf(getFragmentCount()));
        // Positions 0 to 4 match the five items added in onCreate, in the same order; any other
        // value falls to the default fragment. commitAllowingStateLoss lets the swap go through
        // even after the activity state has been saved, instead of throwing.
        switch (position) {

            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, GuestHomeFragment.newInstance()).commitAllowingStateLoss();

                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, GuestProjectFragment.newInstance()).commitAllowingStateLoss();

                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, GuestQuoteFragment.newInstance()).commitAllowingStateLoss();

                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, GuestContactUsFragment.newInstance()).commitAllowingStateLoss();

                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, MoreFragment.newInstance()).commitAllowingStateLoss();

                break;
            default:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ItemFiveFragment.newInstance()).commitAllowingStateLoss();

                break;

        }

    }

    /**
     * Reports only back stack entries; the tab transactions in this class replace fragments
     * without adding to the back stack.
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
     * Fetches clients and stores them in the static clientList. Only the success path is handled
     * in this callback.
     */
    public void hitRecyclerViewClients() {

        StringRequest stringRequest = VolleyPostRequests.clientListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e(TAG, result);
                Gson gson = new GsonBuilder().create();
                // The empty ArrayList is replaced on the next line. The stored value is the
                // fixed-size list backed by the parsed array, so add or remove on it throws
                // UnsupportedOperationException.
                clientList = new ArrayList<>();
                clientList = Arrays.asList(gson.fromJson(result, Client[].class));


            }
        });

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Same flow as hitRecyclerViewClients, but it fills projectList from the project API. It is
     * started once from onCreate.
     */
    public void hitRecyclerViewProjects() {

        StringRequest stringRequest = VolleyPostRequests.projectListApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e(TAG, result);
                Gson gson = new GsonBuilder().create();
                projectList = new ArrayList<>();
                projectList = Arrays.asList(gson.fromJson(result, Project[].class));


            }
        });

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    @Override
    public void onBackPressed() {
        onDoubleBackPressed();
    }

    /**
     * Example: a press at 0 s sets the flag and shows the toast. A press at 1.5 s finishes the
     * activity. A press at 3 s instead finds the flag cleared and shows the toast again.
     */
    public void onDoubleBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }

        doubleBackToExitPressedOnce = true;

        // When getApplicationContext gives null, this returns before showing the toast or
        // scheduling the reset.
        if (getApplicationContext() == null)
            return;
        Toast.makeText(this, getString(R.string.msg_back_again_exit), Toast.LENGTH_SHORT).show();

        // The Handler is created on the UI thread, so the reset runs on the same thread that reads
        // the flag in the back-press path.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
