/*
 * Independent static helpers for reading headers, progress dialogs, plural strings, connectivity
 * checks, date reformatting, HTML parsing, ripples, downloads and status colours. None of them
 * keeps state between calls.
 */
package com.renralor.technocode.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renralor.technocode.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint("ApplySharedPref")

public class Utils {

    /**
     * Looks up the exact header key and gives an empty string rather than null when it is absent.
     * The map itself must be non-null.
     */
    public static String getHeaderfromAPIResponseVolley(String str, Map<String, String> networkResponse) {
        String strResponse = networkResponse.get(str);
        if (strResponse != null) {
            return strResponse;
        }
        return "";
    }

    public void showProgressDialog() {

    }

    /**
     * With cancelable set to false the back key cannot close the dialog, so callers must pair this
     * with dismissDialog.
     */
    public static void showProgressDialog(ProgressDialog progressDialog,String message){
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * value picks the plural form of R.plurals.day, and key is the number put into that form's
     * format string.
     */
    public static String getPluralsDay(Context context, int value, int key) {
        return context.getResources().getQuantityString(R.plurals.day, value, key);
    }

    /**
     * Returns true while a network is still connecting as well as once it is connected. With no
     * active network the info is null, which gives false.
     */
    public static boolean isConnectedToInternet(Context context){
        // connectivity manager
        ConnectivityManager conmag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conmag.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void dismissDialog(ProgressDialog progressDialog){
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Parses input shaped like yyyy-MM-dd HH:mm:ss and rewrites it as day, short month name and
     * year, dropping the time. Input that does not parse returns null.
     */
    public  static String formateDate(String dateToConvert){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = null;
        try {
            dt = sdf.parse(dateToConvert);
            SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");

            return fmt.format(dt).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static Spanned fromHtml(String html){
        Spanned result;
        // From API 24 the flag overload is used, and legacy mode keeps the older rendering, so
        // both branches produce alike output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
    /**
     * Wraps the view in a ripple drawn over its content at 20% alpha. Delayed click holds back the
     * click until the ripple finishes.
     */
    public static void applyRippleEffectOnView(View view,int rippleColorId,int rippleDuration){
        MaterialRippleLayout.on(view)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleColor(rippleColorId)
                .rippleDuration(rippleDuration)
                .rippleDelayClick(true)
                .rippleHover(true)
                .create();
    }

    public static void directDownloadFile(final Context context,String url){
        // Takes everything after the last slash, so "a/b/report.pdf" gives "report.pdf". With no
        // slash, lastIndexOf gives -1, so the whole string is used.
        final String fileName= url.substring(url.lastIndexOf("/")+1,url.length());
        WebView mWebView = new WebView(context);
        mWebView.loadUrl(url);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Each download the WebView reports is queued with DownloadManager into the public
                // Downloads folder under the precomputed name.
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
    }

    /**
     * Matches the exact, case-sensitive status text and returns a colour resource id, not a
     * resolved colour. Any other text gives black, and a null status throws NullPointerException.
     */
    public static int getStatusColor(String status){
        int color;
        switch (status){
            case "Active" :
                color = R.color.light_yellow;
                break;
            case "Complete" :
                color = R.color.light_green;
                break;
            case "Incomplete" :
                color = R.color.light_red;
                break;
            case "Inactive" :
                color = R.color.light_grey;
                break;
            default:
                color=R.color.black;
                break;
        }
        return color;
    }
}
