package com.renralor.technocode.helper;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that opens the given page itself (links stay inside it), e.g. as a dialog's content.
 */
public class LiveWebView extends WebView {

    public LiveWebView(Context context, String url) {
        super(context);
        setWebViewClient(new WebViewClient());
        loadUrl(url);
    }
}
