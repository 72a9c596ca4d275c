/*
 * Builds a two-page ViewPager whose adapter supplies AdminCompletedTaskFragment for the first page
 * and EmployeeCompletedTaskFragment for the second. TabLayout then makes one tab per page,
 * labelled by getPageTitle.
 */
package com.renralor.technocode.activity.admin;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.renralor.technocode.R;
import com.renralor.technocode.fragments.admin.AdminCompletedTaskFragment;
import com.renralor.technocode.fragments.employee.EmployeeCompletedTaskFragment;

/**
 * Admin screen for completed tasks, one tab each: the admin's own (AdminCompletedTaskFragment) and
 * the employees' tasks waiting for review (EmployeeCompletedTaskFragment). The admin menu and the
 * EMPLOYEE_TASK_COMPLETION / ADMIN_TASK_INCOMPLETE pushes open it.
 */
public class AdminCompletedTaskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_completed_task);
        initToolBar();
        ViewPager viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when the fragment manager does not already hold
        // that page's fragment. So each new instance below is made once per page and then reused
        // while the activity lives.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the employee page; with getCount returning 2,
                // that can only be position 1.
                return position == 0 ? new AdminCompletedTaskFragment() : new EmployeeCompletedTaskFragment();
            }

            @Override
            public int getCount() {
                // Must match the two cases in getItem and getPageTitle; adding a page means
                // changing all three methods.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Admin" : "Employee";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Completed Tasks");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
