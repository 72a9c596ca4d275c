package com.renralor.technocode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.admin.EmployeeSalaryActivity;
import com.renralor.technocode.adapter.EmployeeListAdapter;
import com.renralor.technocode.models.Employee;

import java.util.ArrayList;

/**
 * Lists the employees held by DashboardActivity. Tapping an llProject view opens that employee's
 * salary screen.
 */
public class EmployeeListActivity extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    RecyclerView recylerView;
    EmployeeListAdapter employeeListAdapter;
    ArrayList<Employee> employeeArrayList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        initToolBar();
        initView();
    }

    private void initView() {
        // This shares DashboardActivity's static list object instead of copying it, so the screen
        // shows whatever that list holds when it opens.
        employeeArrayList = DashboardActivity.employeeArrayList;
        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        linearLayoutManager = new LinearLayoutManager(context);
        recylerView.setLayoutManager(linearLayoutManager);
        recylerView.setHasFixedSize(true);
        recylerView.setItemViewCacheSize(20);
        recylerView.setDrawingCacheEnabled(true);
        employeeListAdapter = new EmployeeListAdapter(context, employeeArrayList, this);
        recylerView.setAdapter(employeeListAdapter);
        recylerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public void initToolBar() {
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Employee");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // The position comes from the view's btn_pos tag. The cast unboxes an Integer, so a view
        // without that tag throws.
        int pos = (int) view.getTag(R.string.btn_pos);
        if (view.getId() == R.id.llProject) {
            String employeeId = employeeArrayList.get(pos).stringId;
            Intent intent = new Intent(context, EmployeeSalaryActivity.class);
            // The whole Employee object is passed under the key "empId", not its id string.
            intent.putExtra("empId",employeeArrayList.get(pos));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
