package com.renralor.technocode.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralor.technocode.R;

/**
 * Blank page that fills the dashboard frame before a tab is chosen, and for a tab position the
 * dashboards do not know.
 */
public class DummyFragment extends Fragment {

    public static DummyFragment newInstance() {
        DummyFragment fragment = new DummyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dummy, container, false);
    }
}
