/*
 * Builds the employee documents screen as a tabbed pager. The logged-in user's id is read from the
 * session when the view is created and handed to both page fragments. The pages are added to a
 * pager adapter that is tied to the tab strip.
 */
package com.renralor.technocode.fragments.employee;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralor.technocode.R;
import com.renralor.technocode.fragments.admin.AdminUploadedDocFragment;
import com.renralor.technocode.utils.SessionManager;


/**
 * Employee documents tab: the logged-in employee's salary slips and other documents, one tab each.
 */
public class EmployeeDocFragment extends Fragment {

    View view;
    ViewPager viewPager;
    TabLayout tabLayout;
    String employeeId;
    SessionManager sessionManager;

    public static EmployeeDocFragment newInstance() {
        EmployeeDocFragment fragment = new EmployeeDocFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_employee_doc, container, false);
        sessionManager = new SessionManager(getActivity());
        // Must be read before setupViewPager, which passes it to the pages; each onCreateView
        // reads it again, so the pages follow whoever is in the session at that moment.
        employeeId = sessionManager.getUid();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        setupViewPager(viewPager);
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The pages are nested in this fragment, so they belong to its child fragment manager.
        AdminUploadedDocFragment.ViewPagerAdapter adapter = new AdminUploadedDocFragment.ViewPagerAdapter(getChildFragmentManager());
        // Both pages get the same id, and the tabs follow the order of adding: Salary Slip, then
        // Others.
        adapter.addFragment(new EmployeeSalarySlipFragment(employeeId), "Salary Slip");
        adapter.addFragment(new EmployeeOtherDocFragment(employeeId), "Others");
        viewPager.setAdapter(adapter);
        // Links the tabs and the pager so that tapping and swiping stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
