/*
 * Builds the client home screen as a tabbed pager: it inflates the layout, fills a pager adapter
 * with two page fragments and ties the tab strip to the pager.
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
 * Client home tab: the client's projects and their ongoing modules, one tab each.
 */
public class ClientHomeFragment extends Fragment {

    View view;
    ViewPager viewPager;
    TabLayout tabLayout;

    public static ClientHomeFragment newInstance() {
        ClientHomeFragment fragment = new ClientHomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_client_home, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Runs after both views are looked up, since setupViewPager works on viewPager and
        // tabLayout.
        setupViewPager(viewPager);
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The pages are nested in this fragment, so they belong to its child fragment manager.
        AdminUploadedDocFragment.ViewPagerAdapter adapter = new AdminUploadedDocFragment.ViewPagerAdapter(getChildFragmentManager());
        // Each title goes both to its page fragment and to the adapter as the tab label, and the
        // order of adding is the tab order from left to right.
        adapter.addFragment(ClientMyProjectsFragment.newInstance("My Projects"), "My Projects");
        adapter.addFragment(ClientOnGoingFragment.newInstance("On Going"), "On Going");
        viewPager.setAdapter(adapter);
        // Links the tab strip to the pager, so tapping a tab switches page and swiping moves the
        // selection.
        tabLayout.setupWithViewPager(viewPager);
    }
}
