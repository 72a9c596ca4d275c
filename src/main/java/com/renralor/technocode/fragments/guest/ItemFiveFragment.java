/*
 * Inflates an empty placeholder layout and adds no behavior of its own.
 */
package com.renralor.technocode.fragments.guest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralor.technocode.R;

/**
 * Blank page shown by GuestDashBoardActivity for a tab position outside its five tabs.
 */
public class ItemFiveFragment extends Fragment {

    /**
     * Takes no arguments, so every instance is the same blank page.
     */
    public static ItemFiveFragment newInstance() {
        ItemFiveFragment fragment = new ItemFiveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_five, container, false);
    }
}
