/*
 * Opens a URL taken from the launching intent in an in-app WebView, under the app's toolbar. The
 * intent supplies "url" and "header_title". The title is only logged, while the toolbar shows
 * fixed text with a close icon as its up button. JavaScript and zoom controls are on, and the
 * custom client keeps every link the page follows inside this WebView.
 */
package com.renralor.technocode.activity.guest;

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
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.utils.SessionManager;

public class WebViewActivity extends AppCompatActivity {
    String url;
    Context context;
    String headerTitle;
    SessionManager sessionManager;
    TextView tvHeaderTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        url = getIntent().getStringExtra("url");
        headerTitle = getIntent().getStringExtra("header_title");
        // The header title only goes to the log here; the toolbar below does not use it.
        Log.e("header_title",headerTitle);

        initToolBar();



        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new CustomWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // With JavaScript enabled, pages that depend on scripts can run them in this view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webView.loadUrl(url);
    }


    public void initToolBar() {
        sessionManager = new SessionManager(getApplicationContext());
        context = getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.abMain));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setLogo(R.mipmap.ic_main_launcher);
        actionBar.setTitle("Acme Studio");
        actionBar.setSubtitle("Solutions for Simplicity");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up button shows a close icon and, through onOptionsItemSelected, acts as back.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }


    /**
     * Loads each requested URL in the same view and returns true, so links open here rather than
     * being handed to another app.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }
}
