// Stand-in for FinestWebView (not served here): a small working replacement that shows the page
// in a WebView inside a dialog titled with the given title.
package com.thefinestartist.finestwebview;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FinestWebView {
    public static class Builder {
        private final Context context;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleDefault(String title) {
            this.title = title;
            return this;
        }

        public void show(String url) {
            WebView webView = new WebView(context);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            new AlertDialog.Builder(context).setTitle(title).setView(webView)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
