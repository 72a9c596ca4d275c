/*
 * Shows a contact page titled "Contact us" whose WebView displays an embedded map. The map is an
 * iframe held as a fixed HTML string, loaded as inline data rather than from a URL.
 */
package com.renralor.technocode.fragments.guest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renralor.technocode.R;

public class GuestContactUsFragment extends Fragment {

    View view;
    TextView tvHeaderTitle;

    public static GuestContactUsFragment newInstance() {
        GuestContactUsFragment fragment = new GuestContactUsFragment();
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        tvHeaderTitle = view.findViewById(R.id.tv_header_name);
        tvHeaderTitle.setText("Contact us");
        loadWebUrl();
        return view;
    }

    /**
     * An iframe of fixed 450 by 260 size. It is a field initializer, so it is set before
     * onCreateView runs and calls loadWebUrl.
     */
    String iframeMap = "<iframe src=\"https://www.google.com/maps/embed?pb=!1m18!1m12!1m3!1d3756.3878955324158!2d72.75944031428605!3d19.696103037306983!2m3!1f0!2f0!3f0!3m2!1i1024!2i768!4f13.1!3m3!1m2!1s0x3be71ce0be8a48dd%3A0x4df63c1f8018139c!2sExample+Office!5e0!3m2!1sen!2sin!4v1507524784451\" width=\"450\" height=\"260\" frameborder=\"0\" style=\"border:0\" allowfullscreen></iframe>";


    public void loadWebUrl() {
        WebView webView = view.findViewById(R.id.webView);
        // The iframe fetches the map page from its src, and that page runs its own scripts, so
        // JavaScript is turned on first.
        webView.getSettings().setJavaScriptEnabled(true);
        // loadData renders the string itself as the page, and the iframe then loads its map over
        // the network.
        webView.loadData(iframeMap, "text/html", null);
    }

}
