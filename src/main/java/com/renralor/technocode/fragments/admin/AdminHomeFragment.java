/*
 * Admin home screen: a two-column grid of four tiles, each of which opens an activity.
 * onCreateView builds the tile list first, then initview creates the adapter over it and routes
 * each tile click to a screen by the tile's id.
 */
package com.renralor.technocode.fragments.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralor.technocode.R;
import com.renralor.technocode.activity.EmployeeListActivity;
import com.renralor.technocode.activity.ViewClientActivity;
import com.renralor.technocode.activity.admin.AdminViewDailyReportActivity;
import com.renralor.technocode.adapter.admin.GridViewAdapter;
import com.renralor.technocode.calendar.CalenderActivity;
import com.renralor.technocode.models.GridModel;

import java.util.ArrayList;

public class AdminHomeFragment extends Fragment  {
    RecyclerView androidGridView;
    Context context;
    View view;
    GridViewAdapter gridViewAdapter;
    ArrayList<GridModel> gridModels;

    /**
     * Plain factory; no argument bundle is set.
     */
    public static AdminHomeFragment newInstance() {
        AdminHomeFragment homeFragment = new AdminHomeFragment();
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_home, container, false);
        // context is set before initview because the adapter and every Intent use it.
        context = getContext();

        // prepareList must run before initview, since the adapter is built from gridModels.
        prepareList();
        initview();
        return view;
    }

    private void initview() {
        androidGridView = (RecyclerView) view.findViewById(R.id.recylerView);
        gridViewAdapter = new GridViewAdapter(context, gridModels, new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GridModel gridModel) {
                // Routing uses the id string, not position or label, so reordering tiles in
                // prepareList keeps their targets; an id with no case does nothing.
                String id = gridModel.getId();
                // Each tile opens its screen; Client, Schedule Meeting and Daily Report are the
                // same screens as in the More tab.
                switch(id)
                {
                    case "1":
                        Intent employeeAdd=new Intent(context,EmployeeListActivity.class);
                        startActivity(employeeAdd);
                        break;
                    case "2":
                        startActivity(new Intent(context, ViewClientActivity.class));
                        break;
                    case "3":
                        startActivity(new Intent(context, CalenderActivity.class));
                        break;
                    case "4":
                        startActivity(new Intent(context, AdminViewDailyReportActivity.class));
                        break;
                }

            }
        });
        androidGridView.setAdapter(gridViewAdapter);
        // A span count of 2 lays the four tiles out as two rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        androidGridView.setLayoutManager(layoutManager);
    }

    private void prepareList() {
        gridModels = new ArrayList<>();
        // Each model holds an id, a label and an icon resource; the id must match a case in
        // initview's switch to open anything.
        GridModel itemone = new GridModel("1", "Employee", R.drawable.ic_employee);
        GridModel itemTwo = new GridModel("2", "Client", R.drawable.ic_client);
        GridModel itemThree = new GridModel("3", "Schedule Meeting", R.drawable.calendar);
        GridModel itemFour = new GridModel("4", "Daily Report", R.drawable.appreciation);
        gridModels.add(itemone);
        gridModels.add(itemTwo);
        gridModels.add(itemThree);
        gridModels.add(itemFour);
    }

}
