/*
 * Opens the URL passed in the intent extra 'url' inside an in-app WebView with JavaScript and zoom
 * controls enabled. The toolbar shows a fixed title and subtitle, with a close icon as its up
 * button, and that button is routed to the normal back handling. Every link tapped in the page is
 * loaded in the same WebView through CustomWebViewClient.
 */
package com.renralor.technocode.activity.client;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralor.technocode.R;
import com.renralor.technocode.utils.SessionManager;

public class WebViewActivity extends AppCompatActivity
{
    SessionManager sessionManager;
    Context context;
    String url,headerTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        url=getIntent().getStringExtra("url");
        // The 'header_title' extra is only logged; the toolbar title below is fixed text.
        headerTitle=getIntent().getStringExtra("header_title");
        Log.e("header_title",headerTitle);
        initToolBar();
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new CustomWebViewClient());
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(true);
        // Loaded after the client is set, so links followed from this page stay in the WebView.
        webView.loadUrl(url);
    }

    public void initToolBar()
    {
        sessionManager = new SessionManager(getApplicationContext());
        context = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_main_launcher);
        actionBar.setTitle("Techno Code LLP");
        actionBar.setSubtitle("Solutions for Simplicity");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId())
        {
            // The close icon acts like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }



    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private class CustomWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL itself and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

}
