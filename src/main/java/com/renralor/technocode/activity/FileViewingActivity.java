/*
 * Loads the address passed in the "file_url" extra into a WebView that keeps navigation inside the
 * app, runs JavaScript and supports pinch zoom.
 */
package com.renralor.technocode.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralor.technocode.R;

/**
 * Shows the document whose address arrives in the "file_url" extra in a WebView.
 */
public class FileViewingActivity extends AppCompatActivity {

    String fileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_viewing);
        fileUrl = getIntent().getStringExtra("file_url");
        Log.e("file_url", String.valueOf(fileUrl));
        initToolBar();

        WebView webView = findViewById(R.id.webView);
        // With a WebViewClient set, links and redirects load inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The address is loaded exactly as received, with no check that the extra was present.
        webView.loadUrl(fileUrl);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Document");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
