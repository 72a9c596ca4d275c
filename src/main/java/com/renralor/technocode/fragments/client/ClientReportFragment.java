/*
 * Builds the client reports screen as a tabbed pager: it inflates the layout, adds three document
 * page fragments to a pager adapter and ties the tab strip to the pager.
 */
package com.renralor.technocode.fragments.client;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralor.technocode.R;
import com.renralor.technocode.fragments.admin.AdminUploadedDocFragment;


/**
 * Client reports tab: the client's invoices, receipts and other documents, one tab each.
 */
public class ClientReportFragment extends Fragment {

    View view;
    ViewPager viewPager;
    TabLayout tabLayout;

    public static ClientReportFragment newInstance() {
        ClientReportFragment fragment = new ClientReportFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_client_report, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Called only after both views are looked up, since setupViewPager uses viewPager and
        // tabLayout.
        setupViewPager(viewPager);
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The pages are nested in this fragment, so they belong to its child fragment manager.
        AdminUploadedDocFragment.ViewPagerAdapter adapter = new AdminUploadedDocFragment.ViewPagerAdapter(getChildFragmentManager());
        // The order of adding fixes the tab order, with Invoices first and Others last; each label
        // is also handed to its page fragment.
        adapter.addFragment(ClientInvoicesFragment.newInstance("Invoices"), "Invoices");
        adapter.addFragment(ClientReceiptsFragment.newInstance("Receipts"), "Receipts");
        adapter.addFragment(ClientOtherDocFragment.newInstance("Others"), "Others");
        viewPager.setAdapter(adapter);
        // Once the strip is linked to the pager, tapping a tab switches page and swiping moves the
        // selection.
        tabLayout.setupWithViewPager(viewPager);
    }
}
